/*
 * Base for dialog fragments whose layout comes from the @ViewInJect annotation on the subclass.
 * onCreateView removes the title and makes the window background transparent before inflating,
 * then passes the root to initView. onStart runs once the dialog window exists, asks the subclass
 * for gravity, width and height, and applies them. onDismiss forwards every dismissal to an
 * optional callback.
 */
package com.seldevo.common.base;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.seldevo.common.annotation.ViewInJect;

/**
 * Dialog with its @ViewInJect layout, no title and a transparent window; gravity and size are
 * applied in onStart.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Set in onAttach, so it stays null until the fragment is attached.
     */
    protected Context mContext;
    private DismissCallback mDismissCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The subclass must carry @ViewInJect; without it getAnnotation returns null and this line
        // throws.
        View view = inflater.inflate(getClass().getAnnotation(ViewInJect.class).bindLayoutId(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setGravity(setDialogGravity());
        int height = setDialogHeight();
        // A height of 0 or less becomes WRAP_CONTENT. The width is passed as given, so a subclass
        // may return MATCH_PARENT or a pixel size.
        window.setLayout(setDialogWidth(), height > 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT);
    }

    protected abstract void initView(View view);

    protected abstract int setDialogGravity();

    protected abstract int setDialogWidth();

    /**
     * @return height in pixels, 0 for wrap content
     */
    protected abstract int setDialogHeight();

    /**
     * The callback runs on every dismissal, cancel included.
     */
    public void setDismissCallback(DismissCallback callback) {
        mDismissCallback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mDismissCallback != null) {
            mDismissCallback.onDismiss();
        }
    }

    public interface DismissCallback {
        void onDismiss();
    }
}
