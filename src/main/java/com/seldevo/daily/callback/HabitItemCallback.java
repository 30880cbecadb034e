/*
 * Click and long-click on a habit item, passing its view and index.
 */
package com.seldevo.daily.callback;

import android.view.View;

public interface HabitItemCallback {
    void onHabitItemClick(View view, int index);

    void onHabitItemLongClick(View view, int index);
}
