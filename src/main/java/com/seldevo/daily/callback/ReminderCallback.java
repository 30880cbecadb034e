/*
 * Reminder list events: add one, remove the one at a position, or open it.
 */
package com.seldevo.daily.callback;

public interface ReminderCallback {
    void add();

    void reduce(int position);

    void onItemClick(int position);
}
