/*
 * A new FocusedHabitEvent goes to the default EventBus on each post call, for its subscribers.
 */
package com.seldevo.daily.event;

import org.greenrobot.eventbus.EventBus;

public class FocusedHabitEvent {
    public long eventId;

    public static void post() {
        FocusedHabitEvent event = new FocusedHabitEvent();
        EventBus.getDefault().post(event);
    }
}
