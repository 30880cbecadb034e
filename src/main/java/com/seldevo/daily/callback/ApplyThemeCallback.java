/*
 * Lets a theme list preview a theme into an ImageView or apply it, both by list position.
 */
package com.seldevo.daily.callback;

import android.widget.ImageView;

public interface ApplyThemeCallback {
    void previewTheme(int position, ImageView ivPreview);

    void applyTheme(int position);
}
