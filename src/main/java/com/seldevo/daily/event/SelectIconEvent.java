/*
 * Carries a tab index and an icon index to default EventBus subscribers; post sets both on a new
 * event and posts it.
 */
package com.seldevo.daily.event;

import org.greenrobot.eventbus.EventBus;

public class SelectIconEvent {
    public int tabIndex;
    public int iconIndex;

    public static void post(int tabIndex, int iconIndex) {
        SelectIconEvent event = new SelectIconEvent();
        event.tabIndex = tabIndex;
        event.iconIndex = iconIndex;
        EventBus.getDefault().post(event);
    }
}
