/*
 * Shows the today list of grouped habits, a date header with a drop-down calendar, a filter toggle
 * and a search bar. It builds a TodayPresenter with itself as the view and hands every user action
 * to it, while the presenter drives the screen through the IView methods below. setViewData binds
 * the views before calling initPage, and setClickEvent dereferences those same fields, so it also
 * needs them bound first. The habit adapter is created on the first list push and updated in place
 * afterwards, and search and calendar modes work by swapping the visibility of header controls and
 * the list.
 */
package com.seldevo.daily.ui.main.today;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.seldevo.common.annotation.ViewInJect;
import com.seldevo.common.base.BaseFragment;
import com.seldevo.common.calendarview.Calendar;
import com.seldevo.common.listener.SimpleTextWatcher;
import com.seldevo.common.utils.ClickUtil;
import com.seldevo.common.utils.L;
import com.seldevo.daily.R;
import com.seldevo.daily.adapter.HabitAdapter;
import com.seldevo.daily.callback.HabitSelectCallback;
import com.seldevo.daily.db.HabitLite;
import com.seldevo.daily.dialog.LongClickHabitDialog;
import com.seldevo.daily.dialog.PunchInDialog;
import com.seldevo.daily.guidecomponent.GuidePunchInComponent;
import com.seldevo.daily.helper.HabitHelper;
import com.seldevo.daily.ui.main.MainActivity;
import com.seldevo.daily.ui.subscribe.BaseSubsActivity;
import com.seldevo.daily.widget.calendar.CustomCalendarView;
import com.seldevo.daily.widget.calendar.SimpleCalendarCallback;
import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;

import java.util.List;

@ViewInJect(bindLayoutId = R.layout.fragment_today)
public class TodayFragment extends BaseFragment implements ITodayControl.IView, View.OnClickListener {
    /**
     * Built at construction with this fragment as its view; any presenter call that reaches a view
     * method before initViews has run would find the fields still null.
     */
    private final TodayPresenter mPresenter = new TodayPresenter(this);
    private TextView mTvCurrentDate;
    private ImageView mImageDateArrow;
    private ImageView mImageFilter;
    private RecyclerView mHabitRv;
    /**
     * Stays null until the first setHabitRv, so the update and remove methods check it and do
     * nothing before a list exists.
     */
    private HabitAdapter mHabitAdapter;
    private ImageView mImageSearch;
    private View mCalendarLayout;
    private View mSearchLayout;
    private EditText mEditSearchKey;
    private View mCalendarRootView;
    private CustomCalendarView mCalendarView;

    public static TodayFragment newInstance() {
        return new TodayFragment();
    }

    @Override
    public void setViewData(View rootView) {
        // initViews must come first, because initPage synchronously calls setSelectDate and
        // setHabitRv, which use mTvCurrentDate and mHabitRv.
        initViews(rootView);
        mPresenter.initPage();
    }

    private void initViews(View rootView) {
        mTvCurrentDate = rootView.findViewById(R.id.mTvCurrentDate);
        mImageDateArrow = rootView.findViewById(R.id.mImageDateArrow);
        mImageFilter = rootView.findViewById(R.id.mImageFilter);
        mHabitRv = rootView.findViewById(R.id.mHabitRv);
        mImageSearch = rootView.findViewById(R.id.mImageSearch);
        mCalendarLayout = rootView.findViewById(R.id.mCalendarLayout);
        mSearchLayout = rootView.findViewById(R.id.mSearchLayout);
        mEditSearchKey = rootView.findViewById(R.id.mEditSearchKey);
        mCalendarRootView = rootView.findViewById(R.id.mCalendarRootView);
        mCalendarView = rootView.findViewById(R.id.mCalendarView);
    }

    @Override
    public void setClickEvent(View rootView) {
        mImageSearch.setOnClickListener(this);
        mCalendarLayout.setOnClickListener(this);
        mImageFilter.setOnClickListener(this);
        // In Android, setting even a null click listener marks the view clickable, so taps on the
        // search bar are consumed rather than reaching the views beneath it.
        mSearchLayout.setOnClickListener(null);
        rootView.findViewById(R.id.mTvCancelSearch).setOnClickListener(this);
        // Every edit runs a new search, including the clear done in cancelSearch, which reloads
        // the list with an empty key.
        mEditSearchKey.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String key = mEditSearchKey.getText().toString();
                mPresenter.searchHabit(key);
            }
        });
        // Tapping the area around the open calendar closes it through the presenter, which also
        // applies any day picked meanwhile.
        mCalendarRootView.setOnClickListener(this);

        mCalendarView.setUncheckType(2);
        // A pick only records the day and changes the header text in the presenter; the list
        // reloads when the calendar is closed.
        mCalendarView.setCalendarCallback(new SimpleCalendarCallback() {
            @Override
            public void onSelectCalendar(Calendar calendar) {
                int year = calendar.getYear();
                int month = calendar.getMonth();
                int day = calendar.getDay();
                mPresenter.selectPld(year, month, day);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtil reports as too soon after the previous one are dropped before any
        // dispatch.
        if (ClickUtil.isTooFast()) {
            return;
        }
        switch (v.getId()) {
            case R.id.mImageFilter:
                mPresenter.filterHabit();
                break;
            case R.id.mImageSearch:
                mPresenter.clickSearch();
                break;
            case R.id.mTvCancelSearch:
                mPresenter.cancelSearch();
                break;
            case R.id.mCalendarLayout:
                mPresenter.clickCalendar();
                break;
            case R.id.mCalendarRootView:
                mPresenter.hideCalendarView();
                break;
        }
    }

    @Override
    public void setSelectDate(String datetext) {
        mTvCurrentDate.setText(datetext);
    }

    @Override
    public void setSelectCalendar(int year, int month, int day) {
        mCalendarView.setSelectCalendar(year, month, day);
    }

    @Override
    public void setFilterIcon(int res) {
        mImageFilter.setImageResource(res);
    }

    @Override
    public void setHabitRv(List<HabitLite> list, long pld) {
        // On the first push, the layout manager, adapter and item callbacks are set up; on later
        // pushes, the existing adapter just receives the new list and date.
        if (mHabitAdapter == null) {
            mHabitRv.setLayoutManager(new LinearLayoutManager(mActivity));
            mHabitAdapter = new HabitAdapter(list, 258);
            mHabitRv.setAdapter(mHabitAdapter);
            // Turning off change animations makes an in-place row update, such as the one after a
            // punch-in, rebind without the default cross-fade.
            if (mHabitRv.getItemAnimator() != null) {
                ((SimpleItemAnimator) mHabitRv.getItemAnimator()).setSupportsChangeAnimations(false);
            }
            mHabitAdapter.setCallback(new HabitSelectCallback() {
                @Override
                public void onClickHabitItem(HabitLite hl) {
                    mPresenter.onHabitItemClick(hl);
                }

                @Override
                public void onLongClickHabitItem(View view, HabitLite hl) {
                    // The pressed row's screen position is captured here and later passed to
                    // LongClickHabitDialog.
                    int[] loc = new int[2];
                    view.getLocationOnScreen(loc);
                    mPresenter.onHabitItemLongClick(hl, loc);
                }
            });
        } else {
            mHabitAdapter.updateData(list, pld);
        }
    }

    @Override
    public void updateBtnFrame(int frame) {
        if (mHabitAdapter != null) {
            mHabitAdapter.updateBtnFrame(frame);
        }
    }

    @Override
    public void updateHabitItem(HabitLite hl) {
        if (mHabitAdapter == null) {
            return;
        }
        mHabitAdapter.updateItem(hl);
    }

    @Override
    public void removeHabitItem(int pIndex, int cIndex) {
        if (mHabitAdapter == null) {
            return;
        }
        mHabitAdapter.removeItem(pIndex, cIndex);
    }

    @Override
    public void showPunchInDialog(HabitLite hl, long pld) {
        // The habit is stored in HabitHelper before the dialog opens, as a long-press also does.
        // The dialog's result is sent to the presenter together with the captured habit.
        HabitHelper.setEditHabit(hl);
        try {
            PunchInDialog dialog = PunchInDialog.newInstance(pld);
            dialog.show(getChildFragmentManager(), "PunchIn");
            dialog.setCallback((num, msg) -> {
                mPresenter.punchIn(hl, num, msg);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showLongClickDialog(int[] loc, long pld) {
        // loc must hold at least an x and a y, otherwise no dialog is shown.
        if (loc == null || loc.length < 2) {
            return;
        }
        LongClickHabitDialog lcDialog = LongClickHabitDialog.newInstance(loc[0], loc[1], pld);
        lcDialog.show(getChildFragmentManager(), "LongClick");
    }

    @Override
    public void showSearchView() {
        // Search mode hides the filter, search and date controls and shows only the search bar.
        mImageFilter.setVisibility(View.GONE);
        mImageSearch.setVisibility(View.GONE);
        mCalendarLayout.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.VISIBLE);
        showKeyboard(mActivity, mEditSearchKey);
    }

    @Override
    public void cancelSearch() {
        // Clearing the text fires the text watcher first, so the list reloads with an empty key
        // before the bar is hidden.
        mEditSearchKey.setText("");
        hideKeyboard(mActivity, mEditSearchKey);
        mImageFilter.setVisibility(View.VISIBLE);
        mImageSearch.setVisibility(View.VISIBLE);
        mCalendarLayout.setVisibility(View.VISIBLE);
        mSearchLayout.setVisibility(View.GONE);
    }

    @Override
    public void showCalendar() {
        // The arrow icon flips, and the list is hidden while the calendar overlay covers the page.
        mImageDateArrow.setImageResource(R.mipmap.icon_shangla_gray);
        mHabitRv.setVisibility(View.GONE);
        mCalendarRootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCalendar() {
        mImageDateArrow.setImageResource(R.mipmap.icon_xiala_gray);
        mHabitRv.setVisibility(View.VISIBLE);
        mCalendarRootView.setVisibility(View.GONE);
    }

    @Override
    public void showNoviceGuide() {
        try {
            // The cast assumes the host is MainActivity; a preview host gets no guide.
            if (((MainActivity) mActivity).isPreview()) {
                return;
            }
            // The guide anchors on the first habit of the first group row. If the list has no
            // laid-out rows, getChildAt returns null, and the resulting exception is caught below
            // and only logged.
            RecyclerView childRv = mHabitRv.getChildAt(0).findViewById(R.id.mHabitItemRv);
            View anchor = childRv.getChildAt(0).findViewById(R.id.mHabitRootView);
            GuideBuilder builder = new GuideBuilder();
            builder.setTargetView(anchor).setAlpha(176).setHighTargetCorner(8).setHighTargetPadding(0);
            builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onShown() {

                }

                @Override
                public void onDismiss() {

                }
            });
            // The punch-in guide component is added to the builder, and the highlight is drawn
            // around the anchor row.
            GuidePunchInComponent piCom = new GuidePunchInComponent();
            builder.addComponent(piCom);
            Guide guide = builder.createGuide();
            guide.show(mActivity);
        } catch (Exception e) {
            L.w("XXX", "showNoviceGuide error");
        }
    }

    @Override
    public void start2Subscribe() {
        BaseSubsActivity.start(mActivity, 258);
    }

    /**
     * The edit box is re-enabled and made focusable because hideKeyboard disables it. The soft
     * input is then toggled on, and the cursor moves to the end of the text.
     */
    private void showKeyboard(Activity context, EditText etText) {
        etText.setEnabled(true);
        etText.setFocusable(true);
        etText.setFocusableInTouchMode(true);// 获取焦点
        etText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        etText.setSelection(etText.length());
    }

    /**
     * Disabling the box keeps it from taking focus while the search bar is hidden. The keyboard is
     * dismissed only when the input manager is active and the focused view has a window token.
     */
    private void hideKeyboard(Activity context, EditText etText) {
        etText.setEnabled(false);
        etText.setFocusable(false);
        etText.setFocusableInTouchMode(false);
        etText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            if (context.getCurrentFocus() != null && context.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

}
