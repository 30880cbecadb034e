/*
 * Click and long-click on a habit; the long-click also passes the clicked view.
 */
package com.seldevo.daily.callback;

import android.view.View;

import com.seldevo.daily.db.HabitLite;

public interface HabitSelectCallback {
    void onClickHabitItem(HabitLite hl);

    void onLongClickHabitItem(View v, HabitLite hl);
}
