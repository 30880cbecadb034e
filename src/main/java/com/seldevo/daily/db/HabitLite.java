/*
 * Persisted habit with its schedule, flags and the PunchInLite records in pls. obtainStatus and
 * setStatus look up the record whose date equals a given day start. compareTo orders habits by the
 * sort number that ContextHelper maps from reminderContext. Fields marked @Column(ignore = true)
 * (child, isFocused, mViewType) live only in memory.
 */
package com.seldevo.daily.db;

import com.seldevo.daily.helper.ContextHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * @content 保存用户添加的习惯详情
 */
public class HabitLite extends LitePalSupport implements Comparable<HabitLite>, Serializable {

    //习惯id
    public long createTime;

    //习惯内容
    public String habit;

    //习惯时间 HH:mm
    public String reminder;

    //习惯开始的日期，在此之前的不允许打卡
    public long punchInDate;

    //重复类型
    public String frequency;

    //每日重复/每周重复/每月重复
    public int frequencyType = 0;

    //提醒情景
    public int reminderContext = 0;

    //是否重要减压
    public boolean important;

    //是否暂停
    public boolean pause;

    //是否需要弹出提示
    public boolean popsLog = true;

    //打卡序列
    public int sequential;

    //坚持时长
    public int persisted;

    //坚持时间
    public long focused;

    //重复提醒
    public boolean repeat;


    //打卡日期列表
    public List<PunchInLite> pls = new ArrayList<>();

    //子习惯
    @Column(ignore = true)
    public List<HabitLite> child;

    //是否专注
    @Column(ignore = true)
    public boolean isFocused;

    //view type
    @Column(ignore = true)
    public int mViewType;

    //名言名句
    public String sentence;

    //习惯颜色id
    public int habitColor;

    //图标名字
    public String resName;

    //图标id
    public int resId;


    /**
     * 获取打卡状态
     */
    public int obtainStatus(long startOfDay) {
        // Linear scan where the first record whose date matches exactly wins, so startOfDay must
        // be the same day-start value stored in PunchInLite.date. A day value of 0 or less, a null
        // list or an empty list all fall through to 512.
        if (startOfDay > 0 && pls != null && pls.size() > 0) {
            for (int i = 0; i < pls.size(); i++) {
                if (pls.get(i).date == startOfDay) {
                    return pls.get(i).status;
                }
            }
        }
        //当天没有打卡记录
        return 512;
    }


    /**
     * Only an existing record for that day is updated, and only the first match because of the
     * break. If no date matches, nothing is added and the status is dropped.
     */
    public void setStatus(int status, long startOfDay) {
        if (startOfDay <= 0 || pls == null || pls.size() <= 0) return;
        for (int i = 0; i < pls.size(); i++) {
            if (pls.get(i).date == startOfDay) {
                pls.get(i).status = status;
                break;
            }
        }
    }

    @Override
    public long getBaseObjId() {
        return super.getBaseObjId();
    }

    /**
     * 根据reminderContext实现自定义排序
     */
    @Override
    public int compareTo(HabitLite habitLite) {
        // The order depends on ContextHelper.obtainSortNum for each habit's reminderContext, so
        // habits follow whatever order that helper gives their contexts.
        return Long.compare(ContextHelper.obtainSortNum(reminderContext), ContextHelper.obtainSortNum(habitLite.reminderContext));
    }

}
