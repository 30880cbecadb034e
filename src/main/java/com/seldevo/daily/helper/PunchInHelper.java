/*
 * Reads and maintains punch-in records stored with LitePal, keeping two static caches: one keyed
 * by date string and one keyed by year and month. Query results go through filter, which keeps
 * status 256 records sorted by their natural order, before being cached or returned; reorganize
 * then folds records into one summary per habit with counts, dates and logs. Some writes run
 * inside RxJava observables, and callers drop stale cache entries through deletePlsKey,
 * deleteSchemeKey or recycler.
 */
package com.seldevo.daily.helper;

import android.content.ContentValues;

import com.seldevo.common.calendarview.CalendarUtil;
import com.seldevo.common.observer.SimpleObserver;
import com.seldevo.common.utils.L;
import com.seldevo.common.utils.StringUtil;
import com.seldevo.common.utils.TimeUtils;
import com.seldevo.daily.GlobalApp;
import com.seldevo.daily.db.PunchInLite;
import com.seldevo.daily.model.LogModel;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class PunchInHelper {
    private static final String TAG = "PunchInHelper";

    /**
     * Date string to the filtered records of that day, filled by obtainPisByDate.
     */
    private static Map<String, List<PunchInLite>> mPlMap;
    /**
     * Key from obtainKey to the filtered records of that month, filled by obtainMonthPis.
     */
    private static Map<String, List<PunchInLite>> mPlsMap;

    private PunchInHelper() {
    }

    /**
     * Unfiltered, so records of every status are returned.
     */
    public static List<PunchInLite> obtainAllPunchIn() {
        return LitePal.findAll(PunchInLite.class);
    }

    public static void obtainPunchIn() {
        // Only logs every stored record in debug builds; otherwise it just completes, and the
        // observer ignores the result.
        Observable.create(emitter -> {
            if (GlobalApp.DEBUG) {
                List<PunchInLite> punchInLites = LitePal.findAll(PunchInLite.class);
                if (punchInLites != null && punchInLites.size() > 0) {
                    L.v(TAG, "------------------------ Punch In start ------------------------");
                    for (int i = 0; i < punchInLites.size(); i++) {
                        PunchInLite punchInLite = punchInLites.get(i);
                        L.i(TAG, "id: " + punchInLite.getBaseObjId() + "\nhabitId: " + punchInLite.habitId + "\nhabit: " + punchInLite.habit +
                                "\nresName: " + punchInLite.resName + "\ndate: " + punchInLite.date + "\ntimeStamp: " + punchInLite.timeStamp +
                                "\nstatus: " + punchInLite.status + "\nlog: " + punchInLite.log);
                    }
                    L.v(TAG, "------------------------ Punch In end ------------------------");
                }
            }
            emitter.onComplete();
        }).observeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<Object>() {
            @Override
            public void onComplete() {
            }
        });
    }

    public static void updateHabit(long id, String habit, String resName, int habitColor) {
        Observable.create(emitter -> {
            ContentValues values = new ContentValues();
            values.put("habit", habit);
            values.put("resName", resName);
            values.put("habitColor", habitColor);
            // Copies the habit's name, resource and color into all rows with that habitId; neither
            // cache is cleared here, so cached objects keep their old values.
            LitePal.updateAll(PunchInLite.class, values, "habitId = ?", String.valueOf(id));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<Object>() {
            @Override
            public void onComplete() {
                L.v(TAG, "------------ updateHabit onComplete ------------");
            }
        });
    }

    /**
     * 删除某项习惯的所有打卡记录
     * @param pis 需要删除的习惯打卡记录
     */
    public static void delete(List<PunchInLite> pis) {
        // Null or empty input returns before any observable is created.
        if (pis == null || pis.size() <= 0) return;
        L.d(TAG, "delete habit punch in: " + pis.size());
        Observable.create(emitter -> {
            // Each record is deleted on its own; cached lists keep these objects until their keys
            // are dropped.
            for (PunchInLite punchInLite : pis) {
                punchInLite.delete();
            }
            emitter.onComplete();
        }).observeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleObserver<Object>() {
            @Override
            public void onComplete() {
                L.d(TAG, "打卡记录全部删除完成");
            }
        });
    }

    public static List<PunchInLite> obtainPisByDate(long date, boolean refresh) {
        // The numeric date becomes the string used both as query argument and as cache key.
        return obtainPisByDate(String.valueOf(date), refresh);
    }

    private static List<PunchInLite> obtainPisByDate(String date, boolean refresh) {
        // refresh skips the cache and re-queries, replacing the cached entry.
        if (refresh) return obtainPisByDate(date);
        if (mPlMap != null && mPlMap.containsKey(date)) {
            return mPlMap.get(date);
        }
        return obtainPisByDate(date);
    }

    private static List<PunchInLite> obtainPisByDate(String date) {
        // The filtered result is cached even when empty, so that day is not queried again until
        // refreshed or its key is removed.
        List<PunchInLite> pls = LitePal.where("date = ?", date).find(PunchInLite.class);
        if (mPlMap == null) {
            mPlMap = new HashMap<>();
        }
        List<PunchInLite> filter = filter(pls);
        mPlMap.put(date, filter);
        return filter;
    }

    public static List<PunchInLite> obtainMonthPis(int year, int month) {
        // There is no refresh flag, so deleteSchemeKey or recycler must drop the key before a
        // month is queried again.
        String key = obtainKey(year, month);
        if (mPlsMap != null && mPlsMap.containsKey(key)) return mPlsMap.get(key);
        int monthDaysCount = CalendarUtil.getMonthDaysCount(year, month);
        // Both ends are inclusive, from day 1 to the month's day count, e.g. day 29 for February
        // 2024.
        List<PunchInLite> lites = LitePal.where("date >= ? and date <= ?", TimeUtils.formatDate(year, month, 1), TimeUtils.formatDate(year, month, monthDaysCount)).find(PunchInLite.class);
        if (mPlsMap == null) mPlsMap = new HashMap<>();
        List<PunchInLite> filter = filter(lites);
        mPlsMap.put(key, filter);
        return filter;
    }

    private static String obtainKey(int year, int month) {
        // Joins without a separator, e.g. 2024 and 3 give "20243", and 2024 and 11 give "202411".
        return "" + year + month;
    }


    /**
     * 删除对应日期的打卡记录缓存
     * @param flag 删除时作为判断条件
     */
    public static void deletePlsKey(String flag) {
        // flag must be the same date string that obtainPisByDate used as key.
        if (mPlMap == null) return;
        mPlMap.remove(flag);
    }

    /**
     * 删除对应月份的打卡记录缓存
     * @param flag 删除时作为判断条件
     */
    public static void deleteSchemeKey(String flag) {
        if (mPlsMap == null) return;
        try {
            // Reads a year and month prefix: for "20240315" it parses 2024 and 3 and removes
            // "20243", the key obtainKey builds. A flag shorter than six characters or not numeric
            // is caught and printed, leaving the cache unchanged.
            int year = Integer.parseInt(flag.substring(0, 4));
            int month = Integer.parseInt(flag.substring(4, 6));
            mPlsMap.remove(obtainKey(year, month));
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<PunchInLite> obtainPlsByDate(String startDate, String endDate) {
        // Not cached: each call queries, filters and summarizes the range again.
        List<PunchInLite> pls = LitePal.where("date >= ? and date <= ?", startDate, endDate).find(PunchInLite.class);
        return reorganize(filter(pls));
    }

    public static List<PunchInLite> obtainMonthPls(int year, int month) {
        // Uses the month cache, but the per-habit summary is rebuilt on every call.
        return reorganize(obtainMonthPis(year, month));
    }

    private static List<PunchInLite> reorganize(List<PunchInLite> pis) {
        List<PunchInLite> pls = new ArrayList<>();
        // Null input gives null, and an empty list gives an empty summary list.
        if (pis == null) return null;
        for (int i = 0; i < pis.size(); i++) {
            // isAdd ends true only when no summary shares this habitId, because a match sets it
            // false and breaks out of the scan.
            boolean isAdd = false;
            if (pls.size() > 0) {
                for (int j = 0; j < pls.size(); j++) {
                    if (pls.get(j).habitId == pis.get(i).habitId) {
                        pls.get(j).piNum += 1;
                        // Only non-empty logs become LogModel entries, each keeping the record's
                        // timestamp.
                        if (StringUtil.isNotEmpty(pis.get(i).log)) {
                            List<LogModel> logModels = pls.get(j).logs;
                            if (logModels == null) logModels = new ArrayList<>();
                            LogModel logModel = new LogModel();
                            logModel.log = pis.get(i).log;
                            logModel.time = pis.get(i).timeStamp;
                            logModels.add(logModel);
                            pls.get(j).logs = logModels;
                        }
                        // Dates are appended only when the summary's list exists, which holds for
                        // every summary made below.
                        if (pls.get(j).pids != null) pls.get(j).pids.add(pis.get(i).date);
                        isAdd = false;
                        break;
                    }
                    isAdd = true;
                }
            }else {
                isAdd = true;
            }
            if (isAdd) {
                // A new object is built rather than reusing the record, so counts and lists never
                // change cached records; e.g. records for habits 1, 2, 1 give two summaries in
                // that order, habit 1 with piNum 2 and both dates.
                PunchInLite punchInLite = new PunchInLite();
                punchInLite.piNum = 1;
                punchInLite.habitId = pis.get(i).habitId;
                punchInLite.habit = pis.get(i).habit;
                punchInLite.resName = pis.get(i).resName;
                punchInLite.habitColor = pis.get(i).habitColor;
                List<Long> pids = new ArrayList<>();
                pids.add(pis.get(i).date);
                punchInLite.pids = pids;
                if (StringUtil.isNotEmpty(pis.get(i).log)) {
                    List<LogModel> logModels = new ArrayList<>();
                    LogModel logModel = new LogModel();
                    logModel.log = pis.get(i).log;
                    logModel.time = pis.get(i).timeStamp;
                    logModels.add(logModel);
                    punchInLite.logs = logModels;
                }
                pls.add(punchInLite);
            }
        }
        return pls;
    }

    private static List<PunchInLite> filter(List<PunchInLite> pls) {
        // Null or empty input is returned as is, so callers can receive null.
        if (pls == null || pls.size() <= 0) return pls;
        List<PunchInLite> filter = new ArrayList<>();
        for (int i = 0; i < pls.size(); i++) {
            if (GlobalApp.DEBUG) L.v("XXX", pls.get(i).toString());
            // Only records with status 256 are kept; upgrade sets that value on all stored rows.
            if (pls.get(i).status == 256) {
                filter.add(pls.get(i));
            }
        }
        // Sorted with PunchInLite's natural ordering before it is cached or summarized.
        Collections.sort(filter);
        return filter;
    }

    public static void removeKeys() {
        // Same as recycler: both caches are dropped.
        recycler();
    }

    public static void upgrade() {
        // Each row is saved separately with status 256, after which filter keeps all of them.
        List<PunchInLite> all = LitePal.findAll(PunchInLite.class);
        if (all != null && all.size() > 0) {
            for (int i = 0; i < all.size(); i++) {
                PunchInLite punchInLite = all.get(i);
                punchInLite.status = 256;
                punchInLite.save();
            }
        }
    }

    public static void recycler() {
        // Only the maps are cleared, so lists already handed to callers stay usable.
        if (mPlMap != null) {
            mPlMap.clear();
            mPlMap = null;
        }
        if (mPlsMap != null) {
            mPlsMap.clear();
            mPlsMap = null;
        }
    }

}
