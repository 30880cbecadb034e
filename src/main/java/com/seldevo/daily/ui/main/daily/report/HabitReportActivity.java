/*
 * Shows a habit's report screen and forwards every user action to HabitReportPresenter, which it
 * creates with itself as the view. Control runs one way. init asks the presenter to load the page,
 * and the presenter then calls back initView, setViewListener and the setter methods in that
 * order, so views are bound before listeners are attached or text is set. Clicks, calendar month
 * changes and the delete confirmation all go to presenter methods. The presenter answers through
 * the same view interface with text, calendar marks, dialogs or navigation.
 */
package com.seldevo.daily.ui.main.daily.report;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.common.dialog.NormalTipDialog;
import com.seldevo.common.listener.NoDoubleClickListener;
import com.seldevo.common.utils.ClickUtil;
import com.seldevo.common.widget.RoundProgressBar;
import com.seldevo.daily.R;
import com.seldevo.daily.model.LogModel;
import com.seldevo.daily.ui.main.daily.edit.CustomHabitActivity;
import com.seldevo.daily.ui.main.daily.report.logs.LogsActivity;
import com.seldevo.daily.ui.subscribe.BaseSubsActivity;
import com.seldevo.daily.widget.calendar.CustomCalendarView;
import com.seldevo.daily.widget.calendar.SimpleCalendarCallback;

import java.io.Serializable;
import java.util.List;

@ViewInJect(bindLayoutId = R.layout.activity_habit_report)
public class HabitReportActivity extends BaseActivity implements IHabitReportControl.IView, View.OnClickListener {
    /**
     * Built at construction with this activity as its view; it does not call back until init
     * triggers loadPage.
     */
    private HabitReportPresenter mPresenter = new HabitReportPresenter(this);
    private TextView mTvHabitName;
    private ImageView mImageImportant;
    private TextView mTvSequential;
    private TextView mTvTotalDone;
    private TextView mTvFocused;
    private ImageView mImageEmoji;
    private CustomCalendarView mCalendarView;
    private TextView mTvCurrentCompleteMonthly;
    private RoundProgressBar mRoundProgress;
    private TextView mTvRoundProgress;
    private TextView mTvFinishTimes;
    private TextView mFailTimes;
    private TextView mTvLogs;
    private TextView mTvEstablishedDate;
    private TextView mTvTotalJoinedDays;

    @Override
    protected void init() {
        // Single entry point: loadPage registers the presenter for edit events, then calls
        // initView and setViewListener on this activity before it fills in any data.
        mPresenter.loadPage();
    }

    @Override
    public void initView() {
        mTvHabitName = findViewById(R.id.mTvHabitName);
        mImageImportant = findViewById(R.id.mImageImportant);
        mTvSequential = findViewById(R.id.mTvSequential);
        mTvTotalDone = findViewById(R.id.mTvTotalDone);
        mTvFocused = findViewById(R.id.mTvFocused);
        mImageEmoji = findViewById(R.id.mImageEmoji);
        mCalendarView = findViewById(R.id.mCalendarView);
        mTvCurrentCompleteMonthly = findViewById(R.id.mTvCurrentCompleteMonthly);
        mRoundProgress = findViewById(R.id.mRoundProgress);
        mTvRoundProgress = findViewById(R.id.mTvRoundProgress);
        mTvFinishTimes = findViewById(R.id.mTvFinishTimes);
        mFailTimes = findViewById(R.id.mFailTimes);
        mTvLogs = findViewById(R.id.mTvLogs);
        mTvEstablishedDate = findViewById(R.id.mTvEstablishedDate);
        mTvTotalJoinedDays = findViewById(R.id.mTvTotalJoinedDays);
    }

    @Override
    public void setViewListener() {
        findViewById(R.id.mImageBack).setOnClickListener(this);
        mImageImportant.setOnClickListener(this);
        findViewById(R.id.mLogLayout).setOnClickListener(this);
        findViewById(R.id.mTvEditHabit).setOnClickListener(this);
        findViewById(R.id.mTvDeleteHabit).setOnClickListener(this);
        // Calendar display settings are fixed here; the presenter supplies the day marks later
        // through addScheme.
        mCalendarView.setUncheckType(2);
        mCalendarView.setDisabled(2);
        // Each month the user pages to is sent to the presenter, which recomputes the punch-in
        // marks and the progress ring for that year and month.
        mCalendarView.setCalendarCallback(new SimpleCalendarCallback() {
            @Override
            public void onMonthChange(int year, int month) {
                mPresenter.changeMonth(year, month);
            }
        });
    }

    @Override
    public void setHabitName(String name) {
        mTvHabitName.setText(name);
    }

    @Override
    public void setImportant(int res) {
        mImageImportant.setImageResource(res);
    }

    @Override
    public void setSequential(String text) {
        mTvSequential.setText(text);
    }

    @Override
    public void setTotalDone(String text) {
        mTvTotalDone.setText(text);
    }

    @Override
    public void setFocused(String text) {
        mTvFocused.setText(text);
    }

    @Override
    public void setCompleteRateText(String text) {
        mTvCurrentCompleteMonthly.setText(text);
    }

    @Override
    public void setRoundProgress(int progress, int finishTimes, int failTimes) {
        // The presenter clamps progress to 0–100 before calling. The emoji threshold is 50: a
        // value of 49 shows the sad icon, and 50 or more shows the smile.
        mRoundProgress.setProgress(progress);
        String tv = progress + "%";
        mTvRoundProgress.setText(tv);
        mTvFinishTimes.setText(String.valueOf(finishTimes));
        mFailTimes.setText(String.valueOf(failTimes));
        if (progress < 50) {
            mImageEmoji.setImageResource(R.mipmap.icon_sad);
        } else {
            mImageEmoji.setImageResource(R.mipmap.icon_smile);
        }
    }

    @Override
    public void setLogsText(String text) {
        mTvLogs.setText(text);
    }

    @Override
    public void setCreateHabitTime(String text) {
        mTvEstablishedDate.setText(text);
    }

    @Override
    public void setTotalJoinDays(String text) {
        mTvTotalJoinedDays.setText(text);
    }

    @Override
    public void startToLogs(List<LogModel> logs) {
        Bundle bundle = new Bundle();
        // The log list is stored under the key CLOCK_IN_LOG. The cast relies on the list being
        // Serializable; the presenter builds it as an ArrayList.
        bundle.putSerializable("CLOCK_IN_LOG", (Serializable) logs);
        startActivity(LogsActivity.class, bundle);
    }

    @Override
    public void startEditHabit() {
        CustomHabitActivity.start(HabitReportActivity.this, false);
    }

    @Override
    public void showDeleteDialog() {
        // Only the Delete button is wired; choosing it calls deleteHabit, which deletes the habit
        // and then finishes this screen.
        new NormalTipDialog.Builder()
                .setContent(getString(R.string.DeleteHabitTip))
                .setContinue(getString(R.string.Delete), new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        mPresenter.deleteHabit();
                    }
                })
                .build()
                .show(getSupportFragmentManager(), "DeleteTip");
    }

    @Override
    public void addScheme(int year, int month, int day, int color, int scheme) {
        // Passes one coloured day mark straight to the calendar. Marks stay until clearScheme,
        // which the presenter calls when the habit is edited.
        mCalendarView.addScheme(year, month, day, color, scheme);
    }

    @Override
    public void clearScheme() {
        mCalendarView.clearScheme();
    }

    @Override
    public void startToSubs() {
        BaseSubsActivity.start(mContext, 259, 9);
    }

    @Override
    public void finishThis() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // A click that ClickUtil.isTooFast reports as too soon after the previous one is dropped,
        // so one quick double tap cannot open two screens or dialogs.
        if (ClickUtil.isTooFast()) {
            return;
        }
        switch (v.getId()) {
            case R.id.mImageBack://返回
                finish();
                break;
            case R.id.mImageImportant://重要按钮
                mPresenter.important();
                break;
            case R.id.mLogLayout:
                mPresenter.clickLogs();
                break;
            case R.id.mTvEditHabit:
                mPresenter.editHabit();
                break;
            case R.id.mTvDeleteHabit:
                mPresenter.clickDelete();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter reference before the base class tears the screen down.
        mPresenter = null;
        super.onDestroy();
    }
}
