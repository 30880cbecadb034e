/*
 * Sends a HabitLite to default EventBus subscribers. The reference is stored as is, so subscribers
 * see the same object the caller holds.
 */
package com.seldevo.daily.event;

import com.seldevo.daily.db.HabitLite;

import org.greenrobot.eventbus.EventBus;

public class UpdateHabitEvent {
    public long eventId;
    public HabitLite hl;

    public static void post(HabitLite hl) {
        UpdateHabitEvent event = new UpdateHabitEvent();
        event.hl = hl;
        EventBus.getDefault().post(event);
    }
}
