/*
 * Keeps a process-wide cached list of reminder contexts stored with LitePal, seeded with six fixed
 * entries when the table is empty, and lets callers select, add, rename, delete and renumber them.
 * Most public methods rely on initReminderContext having filled mContextLites; obtainHabitContext
 * also recounts habits per context from HabitHelper and sorts the list in place. Selection is a
 * bare index set through setSelectIndex, so obtainSelect and editContext act on whatever position
 * was set last. Reordering takes two steps: sortContext renumbers in memory and raises mNeedSort,
 * then saveContextSort persists and posts SortContextEvent, while recycler drops the cache so the
 * next access reloads it.
 */
package com.seldevo.daily.helper;

import com.seldevo.common.utils.L;
import com.seldevo.common.utils.StringUtil;
import com.seldevo.daily.GlobalApp;
import com.seldevo.daily.db.ContextLite;
import com.seldevo.daily.db.HabitLite;
import com.seldevo.daily.event.SortContextEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.LitePal;

public class ContextHelper {
    private static final String TAG = "ContextHelper";

    /**
     * Shared cache of contexts; null means not yet loaded or released by recycler, and list order
     * is what sortContext and saveContextSort turn into sortNum values.
     */
    private static List<ContextLite> mContextLites;

    /**
     * A plain position into mContextLites, so the in-place sort in obtainHabitContext changes
     * which entry it refers to.
     */
    private static int mSelectIndex;

    /**
     * Raised by sortContext and cleared by saveContextSort, so rows are only rewritten after a
     * reorder.
     */
    private static boolean mNeedSort;

    private ContextHelper() {}

    public static List<ContextLite> obtainReminderContext() {
        // An empty list also calls init, but initReminderContext only loads when the list is null,
        // so a non-null empty list stays empty.
        if (mContextLites == null || mContextLites.size() <= 0) {
            // 初始化反应背景数据
            initReminderContext();
        }
        L.d(TAG, "mContextLites size ==== " + mContextLites.size());
        return mContextLites;
    }

    public static List<ContextLite> obtainHabitContext() {
        // Without a cache this call only loads the contexts; habit counts are computed on a later
        // call.
        if (mContextLites == null || mContextLites.size() <= 0) {
            return obtainReminderContext();
        }
        // Counts are reset first because habitNum lives on the cached objects and would otherwise
        // grow on every call.
        for (int i = 0; i < mContextLites.size(); i++) {
            mContextLites.get(i).habitNum = 0;
        }
        List<HabitLite> habits = HabitHelper.obtainHabits();
        if (habits != null && habits.size() > 0) {
            for (int i = 0; i < habits.size(); i++) {
                HabitLite habitLite = habits.get(i);
                for (int j = 0; j < mContextLites.size(); j++) {
                    // Each habit counts once, against the first context whose value equals its
                    // reminderContext; e.g. three habits with reminderContext 200 give that entry
                    // habitNum 3, and unmatched habits are not counted.
                    if (habitLite.reminderContext == mContextLites.get(j).getContext()) {
                        mContextLites.get(j).habitNum += 1;
                        break;
                    }
                }
            }
        }
        L.i(TAG, "obtainHabitContext ------------ ");
        // Uses ContextLite's natural ordering and reorders the shared list itself, not a copy.
        Collections.sort(mContextLites);
        return mContextLites;
    }

    /**
     * 初始化反应背景数据
     */
    public static void initReminderContext() {
        // Loads only once per cache lifetime; a non-null list, even an empty one, is left as it
        // is.
        if (mContextLites == null) {
            mContextLites = new ArrayList<>();
            List<ContextLite> lites = LitePal.findAll(ContextLite.class);
            // An empty table is seeded with the saved defaults, so later loads find them in the
            // database.
            if (lites == null || lites.size() <= 0) {
                // 生成默认的
                addDefaultContext();
            }else {
                mContextLites.addAll(lites);
            }
            if (GlobalApp.DEBUG) {
                for (int i = 0; i < mContextLites.size(); i++) {
                    ContextLite contextLite = mContextLites.get(i);
                    L.i(TAG, "desc: " + contextLite.desc);
                    L.i(TAG, "mRcType: " + contextLite.mRcType);
                    L.i(TAG, "context: " + contextLite.getContext());
                    L.i(TAG, "sortNum: " + contextLite.sortNum);
                    // Only in debug builds, entries with a non-positive sortNum get their list
                    // position and are saved, e.g. the third entry gets 2.
                    if (contextLite.sortNum <= 0) {
                        contextLite.sortNum = i;
                        contextLite.save();
                    }
                    L.i(TAG, " ------------------- 000 ------------------");
                }
            }
        }
    }

    public static void setSelectIndex(int index) {
        mSelectIndex = index;
    }

    public static ContextLite obtainSelect() {
        if (mContextLites != null && mContextLites.size() > 0) {
            // Out-of-range indices, including -1 after a deletion, give null instead of throwing.
            if (mSelectIndex >= 0 && mSelectIndex < mContextLites.size()) {
                return mContextLites.get(mSelectIndex);
            }
        }
        return null;
    }

    /**
     * 添加自定义反应背景
     * @param desc 文字描述
     */
    public static void addContext(String desc) {
        if (StringUtil.isEmpty(desc)) return;
        ContextLite contextLite = new ContextLite();
        if (mContextLites == null) {
            // The stored and default contexts are loaded first, so they stay in the list.
            initReminderContext();
        }
        // Type 700 is what editContext checks before deleting; a time-based sortNum is far larger
        // than the defaults' 100 to 600.
        contextLite.mRcType = 700;
        contextLite.sortNum = System.currentTimeMillis();
        contextLite.desc = desc;
        contextLite.save();
        // The entry is appended only after save, so the cache holds the stored row.
        mContextLites.add(contextLite);
    }

    public static void editContext(String desc) {
        if (mContextLites == null || mContextLites.size() <= 0) return;
        if (mSelectIndex < 0 || mSelectIndex >= mContextLites.size()) return;
        // Entries whose type is not 700 are never removed here: an empty description for them
        // returns with nothing changed.
        if (StringUtil.isEmpty(desc)) {
            // 如果内容为空，删除自定义提示背景
            if (mContextLites.get(mSelectIndex).mRcType == 700) {
                // 更新所有的同类习惯数据
                HabitHelper.removeContext(mContextLites.get(mSelectIndex).getContext());
                // 删除自定义的
                mContextLites.get(mSelectIndex).delete();
                // The selection is reset to -1 because the old index would now point at the
                // following entry.
                mContextLites.remove(mSelectIndex);
                mSelectIndex = -1;
            }
            return;
        }
        // A non-empty description renames the selected entry, default or custom, and saves it.
        mContextLites.get(mSelectIndex).desc = desc;
        mContextLites.get(mSelectIndex).save();
    }

    /**
     * 添加默认的反应背景
     */
    private static void addDefaultContext() {
        // Six defaults are saved and cached in this list order, each with sortNum equal to its
        // type, e.g. 500 for Anytime.
        ContextLite contextLite = new ContextLite();
        contextLite.mRcType = 500;
        contextLite.sortNum = contextLite.mRcType;
        contextLite.desc = obtainDescByContext(500);
        contextLite.save();
        mContextLites.add(contextLite);
        contextLite = new ContextLite();
        contextLite.mRcType = 100;
        contextLite.sortNum = contextLite.mRcType;
        contextLite.desc = obtainDescByContext(100);
        contextLite.save();
        mContextLites.add(contextLite);
        contextLite = new ContextLite();
        contextLite.mRcType = 200;
        contextLite.sortNum = contextLite.mRcType;
        contextLite.desc = obtainDescByContext(200);
        contextLite.save();
        mContextLites.add(contextLite);
        contextLite = new ContextLite();
        contextLite.mRcType = 300;
        contextLite.sortNum = contextLite.mRcType;
        contextLite.desc = obtainDescByContext(300);
        contextLite.save();
        mContextLites.add(contextLite);
        contextLite = new ContextLite();
        contextLite.mRcType = 400;
        contextLite.sortNum = contextLite.mRcType;
        contextLite.desc = obtainDescByContext(400);
        contextLite.save();
        mContextLites.add(contextLite);
        contextLite = new ContextLite();
        contextLite.mRcType = 600;
        contextLite.sortNum = contextLite.mRcType;
        contextLite.desc = obtainDescByContext(600);
        contextLite.save();
        mContextLites.add(contextLite);
    }

    /**
     * 获取默认的反应背景描述信息
     * @param context 反应背景的值
     * @return 描述
     */
    public static String obtainDescByContext(int context) {
        // Types 0 and 500 share one label; any other value is looked up among cached contexts and
        // gives an empty string when absent or when the cache is not loaded.
        switch (context) {
            case 0:
            case 500: return "Anytime";
            case 100: return "Wake Up";
            case 200: return "Morning";
            case 300: return "Noon";
            case 400: return "Afternoon";
            case 600: return "Evening";
            default:
                ContextLite contextLite = obtainCustomContext(context);
                return contextLite != null ? contextLite.desc : "";
        }
    }

    /**
     * 获取自定义的反应背景
     * @param context 反应背景类型
     */
    private static ContextLite obtainCustomContext(int context) {
        if (mContextLites != null && mContextLites.size() > 0) {
            for (int i = 0; i < mContextLites.size(); i++) {
                ContextLite contextLite = mContextLites.get(i);
                // Returns the first cached match; before loading or after recycler it returns
                // null.
                if (contextLite.getContext() == context) return contextLite;
            }
        }
        return null;
    }

    /**
     * When the context is not cached, the context value itself is returned, which equals sortNum
     * for the defaults.
     */
    public static long obtainSortNum(int context) {
        if (mContextLites != null && mContextLites.size() > 0) {
            for (int i = 0; i < mContextLites.size(); i++) {
                if (mContextLites.get(i).getContext() == context) return mContextLites.get(i).sortNum;
            }
        }
        return context;
    }

    public static void sortContext(int from, int to) {
        if (mContextLites == null || mContextLites.size() <= 0) return;
        // Both positions must be valid indices; otherwise nothing changes and mNeedSort stays as
        // it was.
        if (!(from >= 0 && to >= 0 && from < mContextLites.size() && to < mContextLites.size())) return;
        // from and to are used only for the range check, so the numbers 1 to n follow whatever
        // order the list already has.
        for (int i = 0; i < mContextLites.size(); i++) {
            mContextLites.get(i).sortNum = i + 1;
        }
        mNeedSort = true;
        L.i("XXX", "sortContext ---- from: " + from + ", to: " + to);
    }

    public static void saveContextSort() {
        // The flag is cleared before the empty check, so a renumbering followed by recycler is
        // dropped rather than saved later.
        if (!mNeedSort) return;
        mNeedSort = false;
        if (mContextLites == null || mContextLites.size() <= 0) return;
        for (int i = 0; i < mContextLites.size(); i++) {
            mContextLites.get(i).sortNum = i + 1;
            mContextLites.get(i).save();
        }
        // The event is posted only after every entry has been saved.
        SortContextEvent.post();
    }

    public static void recycler() {
        if (mContextLites != null) {
            // Clearing before nulling also empties the list for callers still holding the
            // reference returned by obtainReminderContext or obtainHabitContext.
            mContextLites.clear();
            mContextLites = null;
        }
    }
}
