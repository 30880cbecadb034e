/*
 * Posts a new AddHabitEvent on EventBus's default bus, where subscribers to this type receive it.
 */
package com.seldevo.daily.event;

import org.greenrobot.eventbus.EventBus;

public class AddHabitEvent {
    public long eventId;

    public static void post() {
        AddHabitEvent event = new AddHabitEvent();
        EventBus.getDefault().post(event);
    }
}
