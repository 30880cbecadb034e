/*
 * Runs the screen for creating or editing a custom habit as the passive view of
 * CustomHabitPresenter. The presenter reads the launching intent in loadPage and pushes state back
 * through the ICustomHabitControl.IView methods. These cover the title, icon frame, tabs, weekday
 * toggles, reminder list, calendar, dialogs and VIP flag. Clicks, tab changes, calendar picks,
 * dialog results and reminder-list events are forwarded to the presenter, which decides what to
 * show next. Saving collects the raw field text for presenter.saveHabit, and only finishThis
 * returns RESULT_OK to the caller. The icon editor is a separate activity whose result returns
 * through onActivityResult under CUSTOM_ICON_CODE.
 */
package com.seldevo.daily.ui.main.daily.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseActivity;
import com.seldevo.common.calendarview.Calendar;
import com.seldevo.common.utils.ClickUtil;
import com.seldevo.common.utils.KeyboardUtil;
import com.seldevo.common.utils.L;
import com.seldevo.daily.R;
import com.seldevo.daily.adapter.ReminderAdapter;
import com.seldevo.daily.callback.ReminderCallback;
import com.seldevo.daily.db.HabitLite;
import com.seldevo.daily.dialog.ContextDialog;
import com.seldevo.daily.dialog.FrequencyDialog;
import com.seldevo.daily.dialog.NotifyPermissionDialog;
import com.seldevo.daily.dialog.ReminderDialog;
import com.seldevo.daily.dialog.SubsTipDialog;
import com.seldevo.daily.ui.main.daily.edit.icon.CustomIconActivity;
import com.seldevo.daily.widget.calendar.CustomCalendarView;
import com.seldevo.daily.widget.calendar.SimpleCalendarCallback;
import com.google.android.material.tabs.TabLayout;
import com.suke.widget.SwitchButton;

import java.util.List;

@ViewInJect(bindLayoutId = R.layout.activity_custom_habit)
public class CustomHabitActivity extends BaseActivity implements ICustomHabitControl.IView, View.OnClickListener {

    private TextView mTvTitle;
    private FrameLayout mFrameLayout;
    private ImageView mImageIcon, mImageVipFlag, mImageCalendarXiaLa;
    /**
     * mEmptyEditText has no listener and is read nowhere; it is used only as the view handed to
     * KeyboardUtil.hintKeyboard in hideKeyboard.
     */
    private EditText mEditHabitName, mEditDayNum, mEditSentence, mEmptyEditText;
    private TabLayout mTabLayout;
    /**
     * These groups are toggled in pairs: frequency plus repeat against one-time, fixed weekdays
     * against day count, and the calendar panel shown or hidden.
     */
    private View mFrequencyLayout, mRepeatLayout, mFixedLayout, mDaysLayout, mOnetimeLayout, mCalendarLayout;
    private TextView mTvFrequency, mTvContext, mTvMon, mTvTue, mTvWed, mTvThu, mTvFri, mTvSat, mTvSun, mTvDayText,
            mTvChooseCalendar;
    private CustomCalendarView mCalendarView;
    private RecyclerView mRvReminder;
    private SwitchButton mSwitchLogBtn;
    private ReminderAdapter mReminderAdapter;

    /**
     * onActivityResult reacts only to this request code, so results from any other launch are
     * ignored here.
     */
    private final int CUSTOM_ICON_CODE = 0x110;

    /**
     * Built when the activity object is constructed, with this activity as its view, and cleared
     * in onDestroy.
     */
    private CustomHabitPresenter mPresenter = new CustomHabitPresenter(this);

    /**
     * The caller receives the result under request code 258; ADD_HABIT carries the given flag for
     * the presenter to read in loadPage.
     */
    public static void start(Activity activity, boolean addHabit) {
        Intent intent = new Intent(activity, CustomHabitActivity.class);
        intent.putExtra("ADD_HABIT", addHabit);
        activity.startActivityForResult(intent, 258);
    }

    /**
     * Always marks the launch as an add and attaches the chosen HabitLite under PICK_HABIT, which
     * putExtra accepts only because HabitLite is Serializable or Parcelable.
     */
    public static void start(Activity activity, HabitLite habitLite) {
        Intent intent = new Intent(activity, CustomHabitActivity.class);
        intent.putExtra("ADD_HABIT", true);
        intent.putExtra("PICK_HABIT", habitLite);
        activity.startActivityForResult(intent, 258);
    }

    @Override
    protected void init() {
        // The presenter drives every view setter from here, so the fields bound in initView must
        // already be set, or those setters hit null references.
        mPresenter.loadPage(getIntent());
    }

    @Override
    public void initView() {
        // Every view field stays null until this method runs; the IView methods below assume it
        // has.
        mTvTitle = findViewById(R.id.mTvTitle);
        mFrameLayout = findViewById(R.id.mFrameLayout);
        mImageIcon = findViewById(R.id.mImageIcon);
        mEditHabitName = findViewById(R.id.mEditHabitName);
        mTabLayout = findViewById(R.id.mTabLayout);
        mFrequencyLayout = findViewById(R.id.mFrequencyLayout);
        mRepeatLayout = findViewById(R.id.mRepeatLayout);
        mTvFrequency = findViewById(R.id.mTvFrequency);
        mTvContext = findViewById(R.id.mTvContext);
        mRvReminder = findViewById(R.id.mRvReminder);
        mSwitchLogBtn = findViewById(R.id.mSwitchLogBtn);
        mEditSentence = findViewById(R.id.mEditSentence);
        mEmptyEditText = findViewById(R.id.mEmptyEditText);
        mImageVipFlag = findViewById(R.id.mImageVipFlag);

        mFixedLayout = findViewById(R.id.mFixedLayout);
        mDaysLayout = findViewById(R.id.mDaysLayout);
        mTvMon = findViewById(R.id.mTvMon);
        mTvTue = findViewById(R.id.mTvTue);
        mTvWed = findViewById(R.id.mTvWed);
        mTvThu = findViewById(R.id.mTvThu);
        mTvFri = findViewById(R.id.mTvFri);
        mTvSat = findViewById(R.id.mTvSat);
        mTvSun = findViewById(R.id.mTvSun);
        mTvDayText = findViewById(R.id.mTvDayText);
        mEditDayNum = findViewById(R.id.mEditDayNum);

        mOnetimeLayout = findViewById(R.id.mOnetimeLayout);
        mCalendarLayout = findViewById(R.id.mCalendarLayout);
        mImageCalendarXiaLa = findViewById(R.id.mImageCalendarXiaLa);
        mTvChooseCalendar = findViewById(R.id.mTvChooseCalendar);
        mCalendarView = findViewById(R.id.mCalendarView);
    }

    @Override
    public void setViewListener() {
        findViewById(R.id.mImageBack).setOnClickListener(this);
        findViewById(R.id.mTvSave).setOnClickListener(this);
        findViewById(R.id.mEditIconLayout).setOnClickListener(this);
        mFrequencyLayout.setOnClickListener(this);
        mTvMon.setOnClickListener(this);
        mTvTue.setOnClickListener(this);
        mTvWed.setOnClickListener(this);
        mTvThu.setOnClickListener(this);
        mTvFri.setOnClickListener(this);
        mTvSat.setOnClickListener(this);
        mTvSun.setOnClickListener(this);
        findViewById(R.id.mContextLayout).setOnClickListener(this);
        findViewById(R.id.mChooseLayout).setOnClickListener(this);

        mCalendarView.setUncheckType(1);
        // A month change only hides the keyboard. A tapped date is forwarded as a Calendar to the
        // presenter, which owns the selected-date state.
        mCalendarView.setCalendarCallback(new SimpleCalendarCallback() {
            @Override
            public void onMonthChange(int year, int month) {
                hideKeyboard();
            }

            @Override
            public void onSelectCalendar(Calendar calendar) {
                mPresenter.selectCalendar(calendar);
            }
        });
        // Toggling only hides the keyboard; the checked state is read later in save.
        mSwitchLogBtn.setOnCheckedChangeListener((view, isChecked) -> {
            hideKeyboard();
        });
    }

    @Override
    public void initTab(List<String> tabText) {
        // Tabs are added in list order, so a tab's position equals its index in tabText, and that
        // is the value passed to presenter.selectTab.
        for (String text : tabText) {
            mTabLayout.addTab(mTabLayout.newTab().setText(text));
        }

        // TabLayout auto-selects the first tab added, and the listener is attached afterwards, so
        // that initial selection never reaches the presenter. A later setSelectTab(0) on a fresh
        // layout counts as a reselect, which is ignored here.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                hideKeyboard();
                mPresenter.selectTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void setPageTitle(String title) {
        mTvTitle.setText(title);
    }

    @Override
    public void setHabitFrame(int shape) {
        mFrameLayout.setBackgroundResource(shape);
    }

    @Override
    public void setFrameColor(int color) {
        // The background must be a GradientDrawable, so setHabitFrame should run first with a
        // shape resource for the colour to land on the current frame. A frame with no background
        // is left unchanged.
        GradientDrawable background = (GradientDrawable) mFrameLayout.getBackground();
        if (background != null)
            background.setColor(color);
    }

    @Override
    public void setHabitName(String habitName) {
        mEditHabitName.setText(habitName);
    }

    @Override
    public void setHabitIcon(int resId) {
        mImageIcon.setImageResource(resId);
    }

    @Override
    public void setSelectTab(int selectTab) {
        // getTabAt returns null for an index outside the tab count, in which case the selection
        // stays as it is.
        TabLayout.Tab tab = mTabLayout.getTabAt(selectTab);
        if (tab != null)
            mTabLayout.selectTab(tab);
    }

    @Override
    public void initCurrentDate(int year, int month, int day) {
        mCalendarView.setSelectCalendar(year, month, day);
    }

    @Override
    public void showRepeatView() {
        // Repeat mode and one-time mode are mutually exclusive; showOnetimeView reverses exactly
        // these three visibilities.
        mFrequencyLayout.setVisibility(View.VISIBLE);
        mRepeatLayout.setVisibility(View.VISIBLE);
        mOnetimeLayout.setVisibility(View.GONE);
    }

    @Override
    public void showOnetimeView() {
        mFrequencyLayout.setVisibility(View.GONE);
        mRepeatLayout.setVisibility(View.GONE);
        mOnetimeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setHabitFrequency(String frequency) {
        mTvFrequency.setText(frequency);
    }

    @Override
    public void showFrequencyDialog(int frequency) {
        // The callback is attached right after show; the chosen frequency is handed straight to
        // presenter.selectFrequency.
        FrequencyDialog dialog = FrequencyDialog.newInstance(frequency);
        dialog.show(getSupportFragmentManager(), "HabitFrequency");
        dialog.setCallback((freq) -> {
            mPresenter.selectFrequency(freq);
        });
    }

    @Override
    public void start2CustomIcon(String iconName, int iconColor) {
        // The same keys, CUSTOM_ICON and CUSTOM_COLOR, are read back from the result intent in
        // onActivityResult.
        Bundle data = new Bundle();
        data.putString("CUSTOM_ICON", iconName);
        data.putInt("CUSTOM_COLOR", iconColor);
        startActivityForResult(CustomIconActivity.class, data, CUSTOM_ICON_CODE);
    }

    @Override
    public void frequencySelect(int frequency) {
        // Indices 0 to 6 map to Monday through Sunday via obtainFrequencyView. Any other value,
        // such as 7 or -1, yields null and leaves every toggle unchanged.
        View view = obtainFrequencyView(frequency);
        if (view != null)
            view.setSelected(true);
    }

    @Override
    public void frequencyUnselect(int frequency) {
        View view = obtainFrequencyView(frequency);
        if (view != null)
            view.setSelected(false);
    }

    @Override
    public void showFixedView() {
        // Fixed shows the seven weekday toggles; days shows the day-count field whose text save
        // reads from mEditDayNum.
        mFixedLayout.setVisibility(View.VISIBLE);
        mDaysLayout.setVisibility(View.GONE);
    }

    @Override
    public void showDaysView() {
        mFixedLayout.setVisibility(View.GONE);
        mDaysLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPreDayText(String dayText) {
        mTvDayText.setText(dayText);
    }

    @Override
    public void setPreDays(String dayText) {
        mEditDayNum.setText(dayText);
    }

    @Override
    public void showContextDialog(int select) {
        // The dismiss callback carries no value, so presenter.selectContext runs however the
        // dialog was closed.
        ContextDialog dialog = ContextDialog.newInstance(select);
        dialog.show(getSupportFragmentManager(), "Reminder Context");
        dialog.setDismissCallback(() -> {
            mPresenter.selectContext();
        });
    }

    @Override
    public void setContextText(String desc) {
        mTvContext.setText(desc);
    }

    @Override
    public void showCalendar() {
        // The arrow image is swapped along with the panel, so its direction always matches whether
        // the calendar is open.
        mCalendarLayout.setVisibility(View.VISIBLE);
        mImageCalendarXiaLa.setImageResource(R.mipmap.icon_shangla_black);
    }

    @Override
    public void hideCalendar() {
        mCalendarLayout.setVisibility(View.GONE);
        mImageCalendarXiaLa.setImageResource(R.mipmap.icon_xiala_black);
    }

    @Override
    public void setSelectDate(String date) {
        mTvChooseCalendar.setText(date);
    }

    @Override
    public void showReminders(List<String> reminderList) {
        // The adapter, horizontal layout manager and callbacks are created once, on the first
        // call. Later calls only swap the list through setNewInstance and keep the existing
        // callbacks.
        if (null == mReminderAdapter) {
            mReminderAdapter = new ReminderAdapter(reminderList);
            mRvReminder.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            mRvReminder.setAdapter(mReminderAdapter);
            mReminderAdapter.setCallback(new ReminderCallback() {
                @Override
                public void add() {
                    // Each reminder action is debounced with ClickUtil.isTooFast, so a second tap
                    // in quick succession is dropped before the keyboard is hidden.
                    if (ClickUtil.isTooFast()) return;
                    hideKeyboard();
                    mPresenter.addReminder();
                }

                @Override
                public void reduce(int position) {
                    if (ClickUtil.isTooFast()) return;
                    hideKeyboard();
                    // The presenter removes the entry first. notifyItemRemoved then tells the
                    // RecyclerView that the item at that position is gone, which expects the
                    // adapter's data to have already shrunk.
                    mPresenter.deleteReminder(position);
                    if (mReminderAdapter != null)
                        mReminderAdapter.notifyItemRemoved(position);
                }

                @Override
                public void onItemClick(int position) {
                    if (ClickUtil.isTooFast()) return;
                    hideKeyboard();
                    mPresenter.editReminder(position);
                }
            });
        } else {
            mReminderAdapter.setNewInstance(reminderList);
        }
    }

    @Override
    public void hideVipFlagView() {
        mImageVipFlag.setVisibility(View.GONE);
    }

    @Override
    public void showVipFlagView() {
        mImageVipFlag.setVisibility(View.VISIBLE);
    }

    @Override
    public void showReminderDialog(int hour, int minute) {
        ReminderDialog dialog = ReminderDialog.newInstance(hour, minute);
        dialog.show(getSupportFragmentManager(), "ReminderTime");
        // The picked hour and minute go to presenter.updateReminder. The list then refreshes
        // through updateReminder below.
        dialog.setCallback((newHour, newMinute) -> {
            mPresenter.updateReminder(newHour, newMinute);
        });
    }

    @Override
    public void updateReminder() {
        // Because no position is passed, the whole list is rebound rather than a single item.
        if (mReminderAdapter != null) mReminderAdapter.notifyDataSetChanged();
    }

    @Override
    public void setLogEnable(boolean enable) {
        mSwitchLogBtn.setChecked(enable);
    }

    @Override
    public void setSentence(String text) {
        mEditSentence.setText(text);
    }

    @Override
    public void showSubsTipDialog() {
        SubsTipDialog dialog = SubsTipDialog.newInstance();
        dialog.show(getSupportFragmentManager(), "SubsTip");
    }

    @Override
    public void showNotifyDialog() {
        NotifyPermissionDialog.newInstance().show(getSupportFragmentManager(), "notify");
    }

    @Override
    public void finishThis() {
        // This is the only path that sets RESULT_OK. Leaving through the back image finishes
        // without a result, so the caller sees RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before the debounce check, so even a rejected fast tap closes it.
        hideKeyboard();
        switch (v.getId()) {
            case R.id.mImageBack:
                // Only navigation and dialog-opening clicks are debounced; weekday toggles and the
                // calendar chooser pass every tap to the presenter.
                if (ClickUtil.isTooFast()) return;
                finish();
                break;
            case R.id.mTvSave:
                if (ClickUtil.isTooFast()) return;
                save();
                break;
            case R.id.mEditIconLayout:
                if (ClickUtil.isTooFast()) return;
                mPresenter.clickHabitIcon();
                break;
            case R.id.mFrequencyLayout:
                if (ClickUtil.isTooFast()) return;
                mPresenter.clickHabitFrequency();
                break;
            case R.id.mContextLayout:
                if (ClickUtil.isTooFast()) return;
                mPresenter.clickHabitContext();
                break;
            case R.id.mTvMon:
                // Weekday indices run from 0 for Monday to 6 for Sunday, the same order
                // obtainFrequencyView maps back to views.
                mPresenter.selectFrequencyView(0);
                break;
            case R.id.mTvTue:
                mPresenter.selectFrequencyView(1);
                break;
            case R.id.mTvWed:
                mPresenter.selectFrequencyView(2);
                break;
            case R.id.mTvThu:
                mPresenter.selectFrequencyView(3);
                break;
            case R.id.mTvFri:
                mPresenter.selectFrequencyView(4);
                break;
            case R.id.mTvSat:
                mPresenter.selectFrequencyView(5);
                break;
            case R.id.mTvSun:
                mPresenter.selectFrequencyView(6);
                break;
            case R.id.mChooseLayout:
                mPresenter.clickChooseCalendar();
                break;
        }
    }

    private void save() {
        // The text is passed raw, with no trimming or parsing. An empty name or a non-numeric day
        // count reaches saveHabit as typed, and the presenter decides how to handle it.
        String name = mEditHabitName.getText().toString();
        String days = mEditDayNum.getText().toString();
        boolean enable = mSwitchLogBtn.isChecked();
        String sentence = mEditSentence.getText().toString();
        mPresenter.saveHabit(name, days, enable, sentence);
    }

    /**
     * Maps indices to views as the inverse of the weekday cases in onClick; any index outside 0 to
     * 6 returns null, and both callers check for that.
     */
    private View obtainFrequencyView(int freq) {
        switch (freq) {
            case 0:
                return mTvMon;
            case 1:
                return mTvTue;
            case 2:
                return mTvWed;
            case 3:
                return mTvThu;
            case 4:
                return mTvFri;
            case 5:
                return mTvSat;
            case 6:
                return mTvSun;
            default:
                return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter is updated only for this request code with RESULT_OK and a non-null
        // intent. A missing colour extra becomes 0, and a missing icon extra arrives as null.
        if (requestCode == CUSTOM_ICON_CODE) {
            if (resultCode == RESULT_OK) {
                L.i("XXX", "custom icon return");
                if (data != null) {
                    String icon = data.getStringExtra("CUSTOM_ICON");
                    int color = data.getIntExtra("CUSTOM_COLOR", 0);
                    mPresenter.customIcon(icon, color);
                }
            }
        }
    }

    private void hideKeyboard() {
        // The helper is given mEmptyEditText as the view for hiding the soft keyboard; every tap,
        // tab change and reminder action calls this first.
        KeyboardUtil.hintKeyboard(this, mEmptyEditText);
    }

    @Override
    protected void onDestroy() {
        // Drops this activity's reference to the presenter, which itself holds this activity as
        // its view.
        mPresenter = null;
        super.onDestroy();
    }
}
