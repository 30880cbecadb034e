/*
 * Keeps the daily screen's habit groups and tells the view which tab to show and which rows to
 * redraw. obtainHabits loads the filtered habits, puts a synthetic entry at the front that merges
 * every group's children, and then builds the tab titles from the result. setSelectTab sends the
 * selected entry's children to the view. mTabIndex is shared between tab selection and the event
 * handlers. Events about a single habit redraw that habit's row in the current tab, while add,
 * edit, delete and context events rebuild everything and reselect the tab. loadPage registers with
 * EventBus, so events are handled only after it runs, and onDestroy unregisters.
 */
package com.seldevo.daily.ui.main.daily;

import android.os.Handler;

import com.seldevo.common.mvp.base.BaseMvpPresenter;
import com.seldevo.common.utils.StringUtil;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.daily.GlobalApp;
import com.seldevo.daily.db.HabitLite;
import com.seldevo.daily.event.AddHabitEvent;
import com.seldevo.daily.event.DeleteHabitEvent;
import com.seldevo.daily.event.EditHabitEvent;
import com.seldevo.daily.event.PauseHabitEvent;
import com.seldevo.daily.event.PunchInEvent;
import com.seldevo.daily.event.RemoveContextEvent;
import com.seldevo.daily.event.SortContextEvent;
import com.seldevo.daily.event.UpdateHabitEvent;
import com.seldevo.daily.helper.ContextHelper;
import com.seldevo.daily.helper.HabitHelper;
import com.seldevo.daily.utils.ConfigUtil;
import com.seldevo.daily.utils.SubscribeUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DailyPresenter extends BaseMvpPresenter<IDailyControl.IView> implements IDailyControl.IPresenter {

    /**
     * Index i of this list matches tab i. Entry 0 is the merged entry whenever any habits exist,
     * and each entry's child list holds the habits shown under that tab.
     */
    private List<HabitLite> mAllHabits;
    /**
     * Marker stored as reminderContext on the merged entry, so obtainTabs can tell it apart from
     * real contexts.
     */
    private final int mAllTabFlag = 4368;

    /**
     * Index into mAllHabits of the tab on screen. Event handlers use it to reselect that tab after
     * a rebuild or to search only that tab.
     */
    private int mTabIndex;

    public DailyPresenter(IDailyControl.IView view) {
        super(view);
    }

    @Override
    protected IDailyControl.IView getEmptyView() {
        return null;
    }

    @Override
    public void loadPage() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        obtainHabits();

        new Handler().postDelayed(this::showNoviceGuide, 200);
    }

    @Override
    public void setSelectTab(int position) {
        // An out-of-range position is ignored and leaves mTabIndex unchanged.
        if (mAllHabits == null || position < 0 || position >= mAllHabits.size()) {
            return;
        }

        mTabIndex = position;
        List<HabitLite> habitLites = mAllHabits.get(position).child;
        // The view gets a new list, so changes it makes do not reach the cached child list. A null
        // or empty child list gives an empty list.
        List<HabitLite> data = new ArrayList<>();
        if (habitLites != null && habitLites.size() > 0) {
            data.addAll(habitLites);
        }
        getView().updateHabitList(data);
    }

    @Override
    public void important(HabitLite hl) {
        //非高级版
        if (!SubscribeUtil.isSubscribe()) {
            getView().startToSubs();
            return;
        }

        HabitHelper.importantHabit(hl);
    }

    @Override
    public void pause(HabitLite hl) {
        HabitHelper.pauseHabit(hl);
    }

    @Override
    public void edit(HabitLite hl) {
        HabitHelper.setEditHabit(hl);
        getView().startToEditHabit();
    }

    @Override
    public void delete(HabitLite hl) {
        HabitHelper.deleteHabit(hl, 1);
    }

    @Override
    public void clickHabitItem(HabitLite hl) {
        HabitHelper.setEditHabit(hl);
        getView().startToReport();
    }

    private void initTabs() {
        List<String> tabs = obtainTabs();
        if (tabs != null && tabs.size() > 0) {
            //刚好比以前少了一个，就选择第一个
            if (mTabIndex >= tabs.size()) {
                mTabIndex = 0;
            }
            getView().showTab(tabs);
        } else {
            // With no habits there is no merged entry and no tab at all.
            getView().hideTab();
        }
    }

    private List<String> obtainTabs() {
        if (mAllHabits == null || mAllHabits.size() <= 0) {
            return null;
        }

        List<String> tabs = new ArrayList<>();
        for (HabitLite hl : mAllHabits) {
            if (hl.reminderContext == mAllTabFlag) {
                // The merged entry is already at index 0, so inserting "All" at 0 keeps tab titles
                // in step with mAllHabits. Groups A and B give the tabs All, A, B.
                tabs.add(0, "All");
            } else {
                tabs.add(ContextHelper.obtainDescByContext(hl.reminderContext));
            }
        }
        return tabs;
    }

    /**
     * 过滤所有习惯 : 显示的那些习惯
     */
    private void obtainHabits() {
        if (mAllHabits == null) {
            mAllHabits = new ArrayList<>();
        } else {
            // The list is reused and cleared rather than replaced, so everything is rebuilt from
            // the current HabitHelper data on each call.
            mAllHabits.clear();
        }

        List<HabitLite> data = HabitHelper.obtainFilterHabits(false);
        mAllHabits.addAll(data);


        if (data.size() > 0) {
            HabitLite hl = new HabitLite();
            List<HabitLite> child = new ArrayList<>();
            // The children are concatenated in group order and the same HabitLite objects are
            // reused, so a habit appears both under All and under its own group's tab.
            for (HabitLite habitLite : data) {
                List<HabitLite> c = habitLite.child;
                if (c != null && c.size() > 0) {
                    child.addAll(c);
                }
            }
            hl.reminderContext = mAllTabFlag;
            hl.mViewType = 200;
            hl.child = child;
            mAllHabits.add(0, hl);
        }

        initTabs();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerPunchInEvent(PunchInEvent event) {

        // Only the list of the current tab is searched. A habit shown in another tab is refreshed
        // when that tab is selected again, because setSelectTab sends the whole list.
        if (mAllHabits == null || mAllHabits.size() <= 0 || mTabIndex < 0 || mTabIndex >= mAllHabits.size()) {
            return;
        }

        if (event == null || event.habitId <= 0) {
            return;
        }

        String currentDate = String.valueOf(TimeUtils.getCurrentDate());
        List<HabitLite> habitLites = mAllHabits.get(mTabIndex).child;
        if (habitLites == null || habitLites.size() <= 0) {
            return;
        }

        int i;
        for (i = 0; i < habitLites.size(); i++) {
            long baseObjId = habitLites.get(i).getBaseObjId();
            if (baseObjId == event.habitId) {
                break;
            }
        }
        // If the loop ends without a match, i equals the size. It is set to -1 so no row is
        // updated.
        if (i >= habitLites.size()) {
            i = -1;
        }
        if (i != -1) {
            getView().updateHabitItem(i);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerAddHabitEvent(AddHabitEvent event) {
        obtainHabits();
        // Rebuilding can move or drop tabs, so the remembered index is reselected. initTabs has
        // already pulled it back into range.
        setSelectTab(mTabIndex);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerEditHabitEvent(EditHabitEvent event) {
        obtainHabits();
        setSelectTab(mTabIndex);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerRemoveContextEvent(RemoveContextEvent event) {
        obtainHabits();
        setSelectTab(mTabIndex);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerSortContextEvent(SortContextEvent event) {
        obtainHabits();
        setSelectTab(mTabIndex);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerUpdateHabitEvent(UpdateHabitEvent event) {
        if (mAllHabits == null || mAllHabits.size() <= 0 || mTabIndex < 0 || mTabIndex >= mAllHabits.size()) {
            return;
        }

        if (event.hl == null) {
            return;
        }

        List<HabitLite> habitLites = mAllHabits.get(mTabIndex).child;
        if (habitLites == null) {
            return;
        }

        // The match uses HabitLite.equals, so the event's object must compare equal to the entry
        // held in the current tab.
        int index = habitLites.indexOf(event.hl);
        if (index >= 0) {
            getView().updateHabitItem(index);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerPauseHabitEvent(PauseHabitEvent event) {
        if (mAllHabits == null || mAllHabits.size() <= 0 || mTabIndex < 0 || mTabIndex >= mAllHabits.size()) {
            return;
        }

        if (event.habitId <= 0) {
            return;
        }

        List<HabitLite> habitLites = mAllHabits.get(mTabIndex).child;
        if (habitLites == null) {
            return;
        }

        int index = -1;
        for (int i = 0; i < habitLites.size(); i++) {
            // Matched by getBaseObjId, the same way as in handlerPunchInEvent.
            if (habitLites.get(i).getBaseObjId() == event.habitId) {
                index = i;
                break;
            }
        }

        if (index >= 0) {
            getView().updateHabitItem(index);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerDeleteEvent(DeleteHabitEvent event) {
        obtainHabits();
        setSelectTab(mTabIndex);
    }

    /**
     * Shows the novice guide once, when its step is still pending.
     */
    private void showNoviceGuide() {
        try {
            if (GlobalApp.mShowGuide) {
                String step = GlobalApp.mGuideStep;
                if (StringUtil.isEmpty(step)) {
                    return;
                }
                List<String> list = StringUtil.str2List(step);
                // The guide is shown only when the third element of the parsed step equals "0";
                // afterwards step 2 is recorded through ConfigUtil.
                if (list.get(2).equals("0")) {
                    getView().showNoviceGuide();
                    ConfigUtil.setGuideStep(2);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a step string with fewer than three elements, records step 2
            // just as showing the guide does.
            ConfigUtil.setGuideStep(2);
        }
    }

    @Override
    public void onDestroy() {

        // The presenter unregisters before super.onDestroy so EventBus does not deliver events to
        // a presenter whose screen is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }
}
