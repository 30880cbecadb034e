/*
 * Bottom sheet for entering a context's text, used both to add and to edit. The mode comes from
 * ContextHelper.obtainSelect(): a non-null entry means edit and prefills the field, and null means
 * add. The callers in this package set the shared select index before showing the sheet. Finish
 * sends the text to addContext or editContext and then dismisses, which lets the caller's dismiss
 * callback reload its list.
 */
package com.seldevo.daily.dialog;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseDialogFragment;
import com.seldevo.common.utils.KeyboardUtil;
import com.seldevo.common.utils.ScreenUtil;
import com.seldevo.daily.R;
import com.seldevo.daily.db.ContextLite;
import com.seldevo.daily.helper.ContextHelper;

/**
 * @content "Habit Context" | 添加提醒情景 Dialog
 */

@ViewInJect(bindLayoutId = R.layout.dialog_add_habit_context)
public class AddHabitContextDialog extends BaseDialogFragment {

    /**
     * 是否是添加
     */
    private boolean isAdd;

    public static AddHabitContextDialog newInstance() {
        return new AddHabitContextDialog();
    }

    @Override
    protected int setDialogWidth() {
        return ScreenUtil.getScreenWidth(mContext);
    }

    @Override
    protected int setDialogGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int setDialogHeight() {
        // The height leaves 96dp of the screen uncovered above the sheet.
        return ScreenUtil.getScreenHeight(mContext) - ScreenUtil.dip2px(mContext,96F);
    }

    @Override
    protected void initView(View rootView) {
        isAdd = true;
        ContextLite mSelect = ContextHelper.obtainSelect();
        if (mSelect != null) {
            isAdd = false;
        }

        EditText mEditContext = rootView.findViewById(R.id.mEditContext);

        if (getActivity() != null) {
            // The keyboard is shown by a post delayed 300 ms on the main looper rather than
            // immediately. The getActivity check skips it when no activity is attached.
            new Handler(Looper.getMainLooper()).postDelayed(()-> KeyboardUtil.showKeyboard(getActivity(), mEditContext),300);
        }

        TextView mTvContextTitle = rootView.findViewById(R.id.mTvContextTitle);
        if (!isAdd) {
            mTvContextTitle.setText("Edit Context");
            if (mSelect != null) {
                mEditContext.setText(mSelect.desc);
            }
        }

        rootView.findViewById(R.id.mImageBack).setOnClickListener(v-> dismiss());
        rootView.findViewById(R.id.mTvFinished).setOnClickListener(v->{
            // The text is passed on as typed, including an empty string; nothing here validates
            // it.
            String context = mEditContext.getText().toString();
            if (isAdd) {
                ContextHelper.addContext(context);
            } else {
                ContextHelper.editContext(context);
            }
            dismiss();
        });
    }

}
