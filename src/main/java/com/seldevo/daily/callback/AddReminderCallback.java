/*
 * Reports the hour and minute picked for a new reminder.
 */
package com.seldevo.daily.callback;

public interface AddReminderCallback {
    void selectReminder(int hour, int minute);
}
