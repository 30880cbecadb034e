/*
 * Sends a habitId and pld to default EventBus subscribers. post turns the long pld into its
 * decimal string, so 42 becomes "42".
 */
package com.seldevo.daily.event;

import org.greenrobot.eventbus.EventBus;

public class PunchInEvent {
    public long habitId;
    public String pld;

    public static void post(long habitId, long pld) {
        PunchInEvent event = new PunchInEvent();
        event.habitId = habitId;
        event.pld = String.valueOf(pld);
        EventBus.getDefault().post(event);
    }
}
