/*
 * Shows a centred dialog reporting how long the user stayed focused, using a duration passed
 * through newInstance; the close icon and the acknowledge button both dismiss it.
 */
package com.seldevo.daily.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseDialogFragment;
import com.seldevo.common.utils.ScreenUtil;
import com.seldevo.daily.R;

@ViewInJect(bindLayoutId = R.layout.dialog_praise)
public class PraiseDialog extends BaseDialogFragment {

    /**
     * The value is read as a number of seconds in initView.
     */
    public static PraiseDialog newInstance(long focusedTime) {
        PraiseDialog dialog = new PraiseDialog();
        Bundle args = new Bundle();
        args.putLong("FOCUSED_TIME", focusedTime);
        dialog.setArguments(args);
        return dialog;
    }


    @Override
    protected int setDialogGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int setDialogWidth() {
        return ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 60);
    }

    @Override
    protected int setDialogHeight() {
        return 0;
    }

    @Override
    protected void initView(View view) {
        //关闭弹窗
        view.findViewById(R.id.mImageClose).setOnClickListener(v -> dismiss());
        //我知道了
        view.findViewById(R.id.mTvGotIt).setOnClickListener(v -> dismiss());
        // The close listeners are attached before this check, so the dialog can still be dismissed
        // when there are no arguments.
        if (getArguments() == null) {
            return;
        }
        long focusedTime = getArguments().getLong("FOCUSED_TIME");
        TextView mTvFocusedText = view.findViewById(R.id.mTvFocusedText);
        // Casting to int wraps values above Integer.MAX_VALUE.
        int second = (int) focusedTime;
        int minute = (second / 60);
        int sec = (second % 60);
        // Leftover seconds above 30 round the minute count up by one, and exactly 30 rounds down.
        // For example, 150s is 2m30s and shows 2 minutes, while 151s shows 3. Under a minute, 45s
        // shows "45 second".
        if (minute > 0) {
            if (sec > 30) {
                minute += 1;
            }
        }
        String time;
        if (minute <= 0) {
            time = "You have been focused for " + sec + " second";
        } else {
            time = "You have been focused for " + minute + " minutes";
        }
        mTvFocusedText.setText(time);
    }
}
