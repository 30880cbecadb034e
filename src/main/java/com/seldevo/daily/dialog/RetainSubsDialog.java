/*
 * Shows a centered dialog whose three option views each close it, two of them after opening
 * BaseSubsActivity with a different code, and whose close image only dismisses it. onStart turns
 * off cancelling by back press and by outside touch. That leaves those four views as the only way
 * to close it.
 */
package com.seldevo.daily.dialog;

import android.view.Gravity;
import android.view.View;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseDialogFragment;
import com.seldevo.common.utils.ScreenUtil;
import com.seldevo.daily.R;
import com.seldevo.daily.ui.subscribe.BaseSubsActivity;

@ViewInJect(bindLayoutId = R.layout.dialog_retain_subs)
public class RetainSubsDialog extends BaseDialogFragment {

    public static RetainSubsDialog newInstance() {
        return new RetainSubsDialog();
    }

    @Override
    protected int setDialogWidth() {
        // Width is the screen width less dip2px of 60. For example, a 1080-wide screen where
        // dip2px returns 180 gives 900.
        return ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 60);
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
        view.findViewById(R.id.mTvHighPrice).setOnClickListener(v -> start2Subscribe(1));
        view.findViewById(R.id.mTvUncertain).setOnClickListener(v -> start2Subscribe(2));
        view.findViewById(R.id.mTvDislike).setOnClickListener(v -> start2Subscribe(0));
        view.findViewById(R.id.mImageClose).setOnClickListener(v-> dismiss());
    }

    /**
     * Choice 1 passes 260 and choice 2 passes 261. Any other value, such as the 0 from mTvDislike,
     * opens nothing and only dismisses.
     */
    private void start2Subscribe(int choice) {
        if (choice == 1) {
            BaseSubsActivity.start(mContext, 260);
        } else if (choice == 2) {
            BaseSubsActivity.start(mContext, 261);
        }
        dismiss();
    }

    @Override
    public void onStart() {
        // The fragment flag and the dialog's own flags are both turned off, before super.onStart
        // runs.
        if (getDialog() != null){
            setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
        }
        super.onStart();
    }
}
