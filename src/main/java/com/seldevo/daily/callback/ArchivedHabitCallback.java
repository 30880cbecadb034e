/*
 * Asks to resume the archived habit at the given list position.
 */
package com.seldevo.daily.callback;

public interface ArchivedHabitCallback {
    void resume(int position);
}
