/*
 * Presents a centered subscription tip dialog, its width reduced by dip2px of 50. Its close image
 * dismisses it, and its button opens BaseSubsActivity with 259 and 6 before dismissing.
 */
package com.seldevo.daily.dialog;

import android.view.Gravity;
import android.view.View;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseDialogFragment;
import com.seldevo.common.utils.ScreenUtil;
import com.seldevo.daily.R;
import com.seldevo.daily.ui.subscribe.BaseSubsActivity;

@ViewInJect(bindLayoutId = R.layout.dialog_subs_tip)
public class SubsTipDialog extends BaseDialogFragment {
    public static SubsTipDialog newInstance() {
        return new SubsTipDialog();
    }

    @Override
    protected int setDialogWidth() {
        return (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 50));
    }

    @Override
    protected int setDialogHeight() {
        return 0;
    }

    @Override
    protected int setDialogGravity() {
        return Gravity.CENTER;
    }

    /**
     * Only these two views get handlers. onStart is not overridden, so back press and outside
     * touch keep BaseDialogFragment's behaviour.
     */
    @Override
    protected void initView(View view) {
        view.findViewById(R.id.mImageClose).setOnClickListener(v-> dismiss());
        view.findViewById(R.id.mBtnSubs).setOnClickListener(v-> {
            BaseSubsActivity.start(mContext, 259, 6);
            dismiss();
        });
    }


}
