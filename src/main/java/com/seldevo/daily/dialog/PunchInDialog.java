/*
 * Collects a check-in result for the habit being edited: a status picked from three tabs and an
 * optional log note, both passed to PunchInDialogCallback. initView takes the habit from
 * HabitHelper.obtainEditHabit, shows its icon, name and date, fills the log from the habit's entry
 * for that date, and may show a first-run guide overlay. Confirm, "not show" and any other
 * dismissal each report the current status and log. mPressDismiss stops the dismiss callback from
 * reporting a second time after a button. The dialog registers with EventBus during setup and
 * unregisters on detach; a DeleteHabitEvent closes it at the next resume.
 */
package com.seldevo.daily.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseDialogFragment;
import com.seldevo.common.utils.KeyboardUtil;
import com.seldevo.common.utils.ResourceUtil;
import com.seldevo.common.utils.ScreenUtil;
import com.seldevo.common.utils.StringUtil;
import com.seldevo.daily.GlobalApp;
import com.seldevo.daily.R;
import com.seldevo.daily.callback.PunchInDialogCallback;
import com.seldevo.daily.db.HabitLite;
import com.seldevo.daily.db.PunchInLite;
import com.seldevo.daily.event.DeleteHabitEvent;
import com.seldevo.daily.helper.HabitHelper;
import com.seldevo.daily.ui.main.daily.report.HabitReportActivity;
import com.seldevo.daily.utils.ConfigUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ViewInJect(bindLayoutId = R.layout.dialog_punch_in)
public class PunchInDialog extends BaseDialogFragment {

    private PunchInDialogCallback mCallback;
    /**
     * Set by a button just before it dismisses, then cleared by the dismiss callback, which skips
     * its own report that time.
     */
    private boolean mPressDismiss;
    private boolean isDelete;
    /**
     * Holds 256, 512 or 768 to match the selected tab; initTabs starts it at 256.
     */
    private int status;
    private ImageView mImageEmoji;
    private TabLayout mTabLayout;
    private EditText mEditEmpty;
    private EditText mEditPunchInLog;
    private TabLayout mGuideTabLayout;
    private View mGuideLayout;

    public static PunchInDialog newInstance(long punchInDate) {
        PunchInDialog dialog = new PunchInDialog();
        Bundle args = new Bundle();
        // Digits five to six and seven to eight of this number's decimal form are shown as
        // month.day.
        args.putLong("PUNCH_IN_DATE", punchInDate);
        dialog.setArguments(args);
        return dialog;
    }

    public void setCallback(PunchInDialogCallback callback) {
        mCallback = callback;
    }

    @Override
    protected int setDialogGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int setDialogWidth() {
        return ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 56);
    }

    @Override
    protected int setDialogHeight() {
        return 0;
    }

    @Override
    protected void initView(View view) {
        registerEvent();
        // The habit is dereferenced right away, so obtainEditHabit must return a habit before this
        // dialog is shown.
        HabitLite habit = HabitHelper.obtainEditHabit();
        String habitName = StringUtil.getNotNullStr(habit.habit);
        String resName = habit.resName;
        mGuideLayout = view.findViewById(R.id.mGuideLayout);
        mGuideTabLayout = view.findViewById(R.id.mGuideTabLayout);
        mEditEmpty = view.findViewById(R.id.mEditEmpty);
        ImageView mImageIcon = view.findViewById(R.id.mImageIcon);
        mImageIcon.setImageResource(ResourceUtil.obtainResIdByName(resName));

        TextView mTvHabitName = view.findViewById(R.id.mTvHabitName);
        mTvHabitName.setText(habitName);

        TextView mTvCompleteDate = view.findViewById(R.id.mTvCompleteDate);
        long date = 0;
        try {
            if (getArguments() != null) {
                // date is assigned before parsing, so the log prefill still gets it. A number too
                // short for the substrings throws, and the catch shows today's month.day instead.
                date = getArguments().getLong("PUNCH_IN_DATE");
                String dateStr = String.valueOf(date);
                mTvCompleteDate.setText(dateStr.substring(4, 6) + "." + dateStr.substring(6, 8));
            }
        } catch (Exception e) {
            Calendar calendar = Calendar.getInstance();
            mTvCompleteDate.setText((calendar.get(Calendar.MONTH) + 1) + "." + calendar.get(Calendar.DAY_OF_MONTH));
        }

        //表情
        mImageEmoji = view.findViewById(R.id.mImageEmoji);
        //tabLayout
        mTabLayout = view.findViewById(R.id.mTabLayout);
        // This must run after mImageEmoji is found, because it sets the emoji image.
        initTabs();

        //完成打卡日志
        mEditPunchInLog = view.findViewById(R.id.mEditPunchInLog);
        //设置日志
        setEditPunchInLog(habit, date);
        //查看详情
        view.findViewById(R.id.mDetailsLayout).setOnClickListener(v -> {
            // Only the keyboard is hidden here; the dialog stays open under the report screen.
            hideKeyboard();
            startActivity(new Intent(mContext, HabitReportActivity.class));
        });
        //不要提示
        view.findViewById(R.id.mTvNotShow).setOnClickListener(v -> {
            // Reports the result the same way as confirm, then also marks the habit's log prompt
            // as not to be shown.
            mPressDismiss = true;
            if (mCallback != null) {
                String log = mEditPunchInLog.getText().toString();
                mCallback.onPunchIn(status, log);
            }
            HabitHelper.setNotShowLog(habit);
            hideKeyboard();
            dismiss();
        });
        //确定
        view.findViewById(R.id.mTvConfirm).setOnClickListener(v -> {
            mPressDismiss = true;
            if (mCallback != null) {
                String log = mEditPunchInLog.getText().toString();
                mCallback.onPunchIn(status, log);
            }
            hideKeyboard();
            dismiss();
        });
        //引导页
        //隐藏新手引导
        mGuideLayout.setOnClickListener(v -> hideNoviceGuide());

        //隐藏新手引导
        view.findViewById(R.id.mTvComplete).setOnClickListener(v -> hideNoviceGuide());

        // The guide can be hidden by tapping its layout, its Complete text or its mask.
        view.findViewById(R.id.mGuideMaskView).setOnClickListener(v -> hideNoviceGuide());

        //展示新手引导
        showNoviceGuide();

        // Any dismissal not started by a button still reports the current status and log.
        setDismissCallback(() -> {
            if (mPressDismiss) {
                mPressDismiss = false;
                return;
            }
            if (mCallback != null) {
                String log = mEditPunchInLog.getText().toString();
                mCallback.onPunchIn(status, log);
            }
            hideKeyboard();
        });
    }

    /**
     * 设置打卡日志
     *
     * @param habit 习惯
     * @param date  日志日期
     */
    private void setEditPunchInLog(HabitLite habit, long date) {
        // A date of 0 means the arguments were missing, so no prefill is attempted.
        if (habit == null || date <= 0) {
            return;
        }
        if (habit.pls == null || habit.pls.size() <= 0) {
            return;
        }
        for (int i = 0; i < habit.pls.size(); i++) {
            PunchInLite pil = habit.pls.get(i);
            // Only the first entry with exactly this date is used. An empty log leaves the field
            // blank, and the cursor is moved to the end of the text.
            if (pil.date == date) {
                String log = pil.log;
                if (StringUtil.isNotEmpty(log)) {
                    mEditPunchInLog.setText(log);
                    mEditPunchInLog.setSelection(mEditPunchInLog.getText().length());
                }
                break;
            }
        }
    }

    //注册事件
    private void registerEvent() {
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(PunchInDialog.this)) {
            EventBus.getDefault().register(PunchInDialog.this);
        }
    }

    //初始化tabLayout
    private void initTabs() {
        mTabLayout.addTab(mTabLayout.newTab().setText("Done"));
        mTabLayout.addTab(mTabLayout.newTab().setText("Pending"));
        mTabLayout.addTab(mTabLayout.newTab().setText("Failed"));

        //监听tab变化
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Tab positions map 0 to 256, 1 to 512 and 2 to 768, together with a matching
                // emoji.
                if (position == 0) {
                    status = 256;
                    mImageEmoji.setImageResource(R.mipmap.icon_emoji_smile);
                } else if (position == 1) {
                    status = 512;
                    mImageEmoji.setImageResource(R.mipmap.icon_emoji_thinking);
                } else {
                    status = 768;
                    mImageEmoji.setImageResource(R.mipmap.icon_emoji_sad);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The first tab was already selected when it was added, before the listener existed.
        // select() here therefore only reaches the empty onTabReselected, so status and emoji are
        // set directly.
        status = 256;
        TabLayout.Tab tab = mTabLayout.getTabAt(0);
        if (tab != null) {
            tab.select();
            mImageEmoji.setImageResource(R.mipmap.icon_emoji_smile);
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        if (getActivity() != null) {
            // mEditEmpty serves as the view whose window token is used to close the keyboard.
            KeyboardUtil.hintKeyboard(getActivity(), mEditEmpty);
        }
    }

    ///////////////////////新手引导///////////////////////////////////////

    private void showNoviceGuide() {
        try {
            if (GlobalApp.mShowGuide) {
                String guideStep = GlobalApp.mGuideStep;
                if (StringUtil.isEmpty(guideStep)) {
                    return;
                }
                // The guide shows only when its second step entry is "0", and showing it records
                // step 1. Any exception, such as a list shorter than two entries, also records
                // step 1.
                List<String> list = StringUtil.str2List(guideStep);
                if (list.get(1).equals("0")) {
                    showGuideView();
                    ConfigUtil.setGuideStep(1);
                }
            }
        } catch (Exception e) {
            ConfigUtil.setGuideStep(1);
        }
    }

    //隐藏新手引导
    private void hideNoviceGuide() {
        mGuideLayout.setVisibility(View.GONE);
    }

    /**
     * The guide has its own copy of the three tabs, which is not clickable and has no listener.
     */
    public void showGuideView() {
        mGuideTabLayout.addTab(mGuideTabLayout.newTab().setText("Done"));
        mGuideTabLayout.addTab(mGuideTabLayout.newTab().setText("Pending"));
        mGuideTabLayout.addTab(mGuideTabLayout.newTab().setText("Failed"));
        mGuideTabLayout.setClickable(false);
        mGuideTabLayout.setSelected(false);
        mGuideLayout.setVisibility(View.VISIBLE);
    }


    //////////////////////////////////////////////////////////////////////
    @Override
    public void onResume() {
        // A delete event received while the dialog was not in front closes it before resuming.
        if (isDelete) {
            dismiss();
        }
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerDeleteHabitEvent(DeleteHabitEvent event) {
        // Runs on the main thread and only records the delete; closing happens in onResume.
        isDelete = true;
    }

    @Override
    public void onDetach() {
        // Paired with registerEvent in initView.
        if (EventBus.getDefault().isRegistered(PunchInDialog.this)) {
            EventBus.getDefault().unregister(PunchInDialog.this);
        }
        super.onDetach();
    }
}
