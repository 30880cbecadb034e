/*
 * Per-habit actions a daily habit row sends back: open, mark important, pause, edit and delete.
 */
package com.seldevo.daily.callback;

import com.seldevo.daily.db.HabitLite;

public interface DailyHabitItemCallback {
    void onItemClick(HabitLite habit);

    void important(HabitLite habit);

    void pause(HabitLite habit);

    void edit(HabitLite habit);

    void delete(HabitLite habit);
}
