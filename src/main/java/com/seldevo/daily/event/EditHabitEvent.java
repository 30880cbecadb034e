/*
 * Broadcasts a habit's id, text, resName and color on the default EventBus. post copies all four
 * arguments into a new event before sending it.
 */
package com.seldevo.daily.event;

import org.greenrobot.eventbus.EventBus;

public class EditHabitEvent {
    public long habitId;
    public String habit;
    public String resName;
    public int color;

    public static void post(long habitId, String habit, String resName, int color) {
        EditHabitEvent event = new EditHabitEvent();
        event.habitId = habitId;
        event.habit = habit;
        event.resName = resName;
        event.color = color;
        EventBus.getDefault().post(event);
    }
}
