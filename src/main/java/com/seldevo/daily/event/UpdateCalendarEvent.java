/*
 * Posts a new UpdateCalendarEvent to the default EventBus, where its registered subscribers
 * receive it.
 */
package com.seldevo.daily.event;

import org.greenrobot.eventbus.EventBus;

public class UpdateCalendarEvent {
    public long eventId;

    public static void post() {
        UpdateCalendarEvent event = new UpdateCalendarEvent();
        EventBus.getDefault().post(event);
    }
}
