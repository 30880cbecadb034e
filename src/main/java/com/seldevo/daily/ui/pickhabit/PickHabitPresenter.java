/*
 * Builds a fixed catalogue of suggested habits, tracks which ones the user ticks, and saves the
 * ticked ones. loadPage sets up the view and shows two groups of habits built by obtain; each tap
 * flips one child habit's status for the current date and keeps a running count capped at three,
 * which also enables or disables the continue button. saveSelectHabit gathers the ticked children
 * from mHls, stores them with a creation time, calls ConfigUtil.setPickHabit and asks the view to
 * move on. onDestroy drops the list, after which obtainSelect returns null.
 */
package com.seldevo.daily.ui.pickhabit;

import com.seldevo.common.mvp.base.BaseMvpPresenter;
import com.seldevo.common.utils.L;
import com.seldevo.common.utils.T;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.daily.constants.Habits;
import com.seldevo.daily.db.HabitLite;
import com.seldevo.daily.db.PunchInLite;
import com.seldevo.daily.helper.HabitHelper;
import com.seldevo.daily.utils.ConfigUtil;

import java.util.ArrayList;
import java.util.List;

public class PickHabitPresenter extends BaseMvpPresenter<IPickHabitControl.IView> implements IPickHabitControl.IPresenter {

    /**
     * Parent items; each one's child list holds the selectable habits.
     */
    private List<HabitLite> mHls = new ArrayList<>();

    /**
     * Date captured once at construction; every status read and write, and every punch-in record
     * built in obtain, uses this same value.
     */
    private final long mPld = TimeUtils.getCurrentDate();

    /**
     * Number of children currently at status 256, kept between 0 and 3 by onHabitItemClick.
     */
    private int mSelectNum;

    public PickHabitPresenter(IPickHabitControl.IView view) {
        super(view);
    }

    @Override
    protected IPickHabitControl.IView getEmptyView() {
        return IPickHabitControl.emptyView;
    }

    @Override
    public void loadPage() {
        getView().initViews();
        getView().setContinueBtnClick();
        initData();
    }

    private void initData() {
        mHls = obtain();
        getView().showSimpleHabit(mHls);
    }

    @Override
    public void onHabitItemClick(HabitLite hl) {
        if (hl == null) return;

        // status 256 marks a selected habit, 512 an unselected one
        if (mSelectNum >= 3 && hl.obtainStatus(mPld) != 256) {
            T.showShort("maximum 3");
            return;
        }

        if (hl.obtainStatus(mPld) == 256) {
            hl.setStatus(512, mPld);
            mSelectNum--;
        } else {
            hl.setStatus(256, mPld);
            mSelectNum++;
        }
        getView().updateHabitItem(hl);
        // The button is enabled whenever at least one habit is ticked.
        getView().setContinueBtnState(mSelectNum > 0);
    }

    @Override
    public void saveSelectHabit() {
        // Null when nothing is ticked; the loop is then skipped but the steps below still run, so
        // the user still moves on with nothing saved.
        List<HabitLite> hls = obtainSelect();
        if (hls != null && hls.size() > 0) {
            for (HabitLite hl : hls) {
                if (hl.obtainStatus(mPld) == 256) {
                    hl.createTime = TimeUtils.getCurrentTimeStamp();
                    hl.save();
                }
            }
        }

        HabitHelper.obtainHabits();
        ConfigUtil.setPickHabit();

        getView().start2Main();
    }

    /**
     * Walks only the children of each parent, collects those at status 256 for mPld, and skips any
     * already collected by equals; returns null, not an empty list, when none match or mHls is
     * empty or null.
     */
    private List<HabitLite> obtainSelect() {
        List<HabitLite> hls = null;
        if (mHls != null && mHls.size() > 0) {
            for (HabitLite hl : mHls) {
                List<HabitLite> inhls = hl.child;
                if (inhls != null && inhls.size() > 0) {
                    for (HabitLite inhl : inhls) {
                        if (inhl.obtainStatus(mPld) == 256) {
                            if (hls == null) {
                                hls = new ArrayList<>();
                            }
                            if (!hls.contains(inhl)) {
                                hls.add(inhl);
                                L.v("XXX", "select habit: " + inhl.habit);
                            }
                        }
                    }
                }
            }
        }
        return hls;
    }

    private List<HabitLite> obtain() {
        // Two parents with view type 200, the first holding five child habits and the second two;
        // each child gets view type 100 and one punch-in record dated mPld, the date its status is
        // later read and set against.
        List<HabitLite> hls = new ArrayList<>();

        HabitLite hl1 = new HabitLite();
        hl1.mViewType = 200;
        hl1.reminderContext = 100;

        List<HabitLite> inhls1 = new ArrayList<>();
        HabitLite inhl10 = HabitHelper.createSimpleHabit(Habits.DRINK_WATER);
        inhl10.mViewType = 100;
        List<PunchInLite> pls10 = new ArrayList<>();
        PunchInLite pl100 = new PunchInLite();
        pl100.date = mPld;
        pls10.add(pl100);
        inhl10.pls = pls10;
        inhls1.add(inhl10);

        HabitLite inhl11 = HabitHelper.createSimpleHabit(Habits.EAT_BREAKFAST);
        inhl11.mViewType = 100;
        List<PunchInLite> pls11 = new ArrayList<>();
        PunchInLite pl110 = new PunchInLite();
        pl110.date = mPld;
        pls11.add(pl110);
        inhl11.pls = pls11;
        inhls1.add(inhl11);

        HabitLite inhl12 = HabitHelper.createSimpleHabit(Habits.TAKE_TRASH);
        inhl12.mViewType = 100;
        List<PunchInLite> pls12 = new ArrayList<>();
        PunchInLite pl120 = new PunchInLite();
        pl120.date = mPld;
        pls12.add(pl120);
        inhl12.pls = pls12;
        inhls1.add(inhl12);

        HabitLite inhl13 = HabitHelper.createSimpleHabit(Habits.BRUSH_TEETH);
        inhl13.mViewType = 100;
        List<PunchInLite> pls13 = new ArrayList<>();
        PunchInLite pl130 = new PunchInLite();
        pl130.date = mPld;
        pls13.add(pl130);
        inhl13.pls = pls13;
        inhls1.add(inhl13);

        HabitLite inhl14 = HabitHelper.createSimpleHabit(Habits.READ);
        inhl14.mViewType = 100;
        List<PunchInLite> pls14 = new ArrayList<>();
        PunchInLite pl140 = new PunchInLite();
        pl140.date = mPld;
        pls14.add(pl140);
        inhl14.pls = pls14;
        inhls1.add(inhl14);
        hl1.child = inhls1;
        hls.add(hl1);

        HabitLite hl2 = new HabitLite();
        hl2.mViewType = 200;
        hl2.reminderContext = 500;
        List<HabitLite> inhls2 = new ArrayList<>();
        HabitLite inhl20 = HabitHelper.createSimpleHabit(Habits.GIFT);
        inhl20.mViewType = 100;
        List<PunchInLite> pls20 = new ArrayList<>();
        PunchInLite pl200 = new PunchInLite();
        pl200.date = mPld;
        pls20.add(pl200);
        inhl20.pls = pls20;
        inhls2.add(inhl20);

        HabitLite inhl21 = HabitHelper.createSimpleHabit(Habits.DRAW);
        inhl21.mViewType = 100;
        List<PunchInLite> pls21 = new ArrayList<>();
        PunchInLite pl210 = new PunchInLite();
        pl210.date = mPld;
        pls21.add(pl210);
        inhl21.pls = pls21;
        inhls2.add(inhl21);

        hl2.child = inhls2;
        hls.add(hl2);

        return hls;
    }

    @Override
    public void onDestroy() {
        if (mHls != null) {
            mHls.clear();
            mHls = null;
        }
        super.onDestroy();
    }
}
