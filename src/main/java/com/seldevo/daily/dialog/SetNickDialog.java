/*
 * Collects a nickname in a centered dialog and hands it to an optional INicknameCallback. initView
 * wires the cancel and confirm buttons and, 300 ms later on the main looper, asks KeyboardUtil to
 * show the keyboard for the field. onDismiss hides the keyboard again, so it goes away on every
 * close path, confirm or cancel. setCallback must be called before confirm is tapped, or the
 * entered name is read and then dropped.
 */
package com.seldevo.daily.dialog;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseDialogFragment;
import com.seldevo.common.utils.KeyboardUtil;
import com.seldevo.common.utils.ScreenUtil;
import com.seldevo.common.utils.StringUtil;
import com.seldevo.daily.R;

@ViewInJect(bindLayoutId = R.layout.dialog_set_nick)
public class SetNickDialog extends BaseDialogFragment {

    private EditText mEditNickname;
    private INicknameCallback mCallback;

    public void setCallback(INicknameCallback callback) {
        this.mCallback = callback;
    }

    public static SetNickDialog newInstance() {
        return new SetNickDialog();
    }

    @Override
    protected int setDialogWidth() {
        return ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 40);
    }

    @Override
    protected int setDialogHeight() {
        return 0;
    }

    @Override
    protected int setDialogGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void initView(View view) {
        mEditNickname = view.findViewById(R.id.mEditNickname);
        view.findViewById(R.id.mTvCancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.mTvConfirm).setOnClickListener(v-> confirm());

        if (getActivity() != null) {
            // The delay lets the dialog come on screen before the keyboard is requested for
            // mEditNickname.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                KeyboardUtil.showKeyboard(getActivity(), mEditNickname);
            }, 300);
        }

    }

    /**
     * Text that StringUtil.isEmpty reports as empty makes it return early, so the dialog stays
     * open and no callback runs. Otherwise the callback gets the raw, untrimmed text before the
     * dialog closes.
     */
    private void confirm() {
        String nickname = mEditNickname.getText().toString();
        if (StringUtil.isEmpty(nickname)) {
            return;
        }
        if (mCallback != null) {
            mCallback.onSetNickname(nickname);
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Hiding the keyboard happens before super.onDismiss, while the field is still attached.
        if (getActivity() != null) {
            KeyboardUtil.hintKeyboard(getActivity(), mEditNickname);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        // Only outside touches are blocked here; cancelable is left as it is, unlike
        // RetainSubsDialog.
        if (getDialog() != null){
            getDialog().setCanceledOnTouchOutside(false);
        }
        super.onStart();
    }

    public interface INicknameCallback {
        /**
         * 昵称设置完毕
         * @param nickname 昵称
         */
        void onSetNickname(String nickname);
    }
}
