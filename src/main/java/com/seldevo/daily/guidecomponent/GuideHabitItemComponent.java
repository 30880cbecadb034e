/*
 * Gives guideview the habit-item hint layout, anchored below the highlighted view and centered,
 * offset 0 horizontally and 1 vertically.
 */
package com.seldevo.daily.guidecomponent;

import android.view.LayoutInflater;
import android.view.View;

import com.seldevo.daily.R;
import com.binioter.guideview.Component;

public class GuideHabitItemComponent implements Component{
    @Override
    public View getView(LayoutInflater inflater) {
        // Inflated with no parent view, so a new view is built on each call.
        return inflater.inflate(R.layout.layer_guide_step3_item, null);
    }

    @Override
    public int getAnchor() {
        return Component.ANCHOR_BOTTOM;
    }

    @Override
    public int getFitPosition() {
        return Component.FIT_CENTER;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 1;
    }
}
