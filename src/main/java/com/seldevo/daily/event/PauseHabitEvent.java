/*
 * Sends a habitId with a pause flag to default EventBus subscribers; post sets both on a new event
 * before sending.
 */
package com.seldevo.daily.event;

import org.greenrobot.eventbus.EventBus;

public class PauseHabitEvent {
    public long habitId;
    public boolean pause;

    public static void post(long habitId, boolean pause) {
        PauseHabitEvent event = new PauseHabitEvent();
        event.habitId = habitId;
        event.pause = pause;
        EventBus.getDefault().post(event);
    }
}
