package com.seldevo.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same ring, with progress given in percent (0 to 100).
 */
public class RoundProgressBar extends CircularProgressView {

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        setProgress(progress * 10f);
    }
}
