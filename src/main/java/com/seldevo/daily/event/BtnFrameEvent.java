/*
 * Carries a frameId to subscribers; post fills it in and sends the event on the default EventBus.
 */
package com.seldevo.daily.event;

import org.greenrobot.eventbus.EventBus;

public class BtnFrameEvent {
    public int frameId;

    public static void post(int frameId) {
        BtnFrameEvent event = new BtnFrameEvent();
        event.frameId = frameId;
        EventBus.getDefault().post(event);
    }
}
