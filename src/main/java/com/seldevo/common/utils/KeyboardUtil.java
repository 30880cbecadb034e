/*
 * Shows or hides the soft keyboard for an EditText, using the InputMethodManager from the field's
 * own context.
 */
package com.seldevo.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {

    public static void showKeyboard(Activity activity, EditText editText) {
        // Focus comes first, because showSoftInput acts on the view that has input focus.
        editText.requestFocus();
        obtainManager(editText).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hintKeyboard(Activity activity, EditText editText) {
        // Hiding goes by the field's window token rather than by which view has focus.
        obtainManager(editText).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /** The field's own context: the activity may already be gone when a delayed call runs. */
    private static InputMethodManager obtainManager(EditText editText) {
        return (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
