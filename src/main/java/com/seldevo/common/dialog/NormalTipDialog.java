/*
 * Two-button tip dialog set up through its Builder, which writes straight into the fields of one
 * instance. onCreateView copies those fields into the inflated layout, so they must be set before
 * the view is created.
 */
package com.seldevo.common.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.seldevo.common.R;

/**
 * Tip with a message, a continue button that runs its listener and closes, and a cancel button.
 */
public class NormalTipDialog extends DialogFragment {
    private String mContent;
    private String mContinueText;
    private View.OnClickListener mContinueListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE with theme 0 keeps the default dialog theme and drops its title bar.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_normal_tip, container, false);
        ((TextView) view.findViewById(R.id.mTvTipContent)).setText(mContent);
        TextView tvContinue = view.findViewById(R.id.mTvTipContinue);
        tvContinue.setText(mContinueText);
        // The listener runs before dismiss, and a null listener still closes the dialog.
        tvContinue.setOnClickListener(v -> {
            if (mContinueListener != null) {
                mContinueListener.onClick(v);
            }
            dismiss();
        });
        view.findViewById(R.id.mTvTipCancel).setOnClickListener(v -> dismiss());
        return view;
    }

    public static class Builder {
        /**
         * Each builder wraps one dialog, so every call to build returns that same instance.
         */
        private final NormalTipDialog mDialog = new NormalTipDialog();

        public Builder setContent(String content) {
            mDialog.mContent = content;
            return this;
        }

        public Builder setContinue(String text, View.OnClickListener listener) {
            mDialog.mContinueText = text;
            mDialog.mContinueListener = listener;
            return this;
        }

        public NormalTipDialog build() {
            return mDialog;
        }
    }
}
