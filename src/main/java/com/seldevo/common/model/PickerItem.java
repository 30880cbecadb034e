/*
 * Wraps one display string so it can serve as an item of a PickerView wheel.
 */
package com.seldevo.common.model;

import top.defaults.view.PickerView;

public class PickerItem implements PickerView.PickerItem {
    private final String text;

    public PickerItem(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }
}
