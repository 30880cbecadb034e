/*
 * Gives guideview the punch-in hint layout, anchored below and centered. Unlike the other guide
 * components, its x offset is 110 rather than 0; its y offset is 1.
 */
package com.seldevo.daily.guidecomponent;

import android.view.LayoutInflater;
import android.view.View;

import com.seldevo.daily.R;
import com.binioter.guideview.Component;

public class GuidePunchInComponent implements Component{

    @Override
    public View getView(LayoutInflater inflater) {
        // Inflated with no parent view, so a new view is built on each call.
        return inflater.inflate(R.layout.layer_guide_step1, null);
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
        return 110;
    }

    @Override
    public int getYOffset() {
        return 1;
    }
}
