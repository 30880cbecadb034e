/*
 * Reports which context row was clicked, by its index.
 */
package com.seldevo.daily.callback;

public interface ClickContextItemCallback {
    void clickContext(int index);
}
