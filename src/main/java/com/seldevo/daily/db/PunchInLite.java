/*
 * Persisted punch-in record for one habit on one day, linked to the habit by habitId and keyed by
 * date. logs, pids and piNum are held in memory only, while log stores the logs in string form.
 * Records sort newest date first, and toString prints the stored columns.
 */
package com.seldevo.daily.db;

import com.seldevo.daily.model.LogModel;

import java.io.Serializable;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * @content 保存用户当前习惯的打卡是否成功（不能对之后的习惯和时间进行打卡）
 */
public class PunchInLite extends LitePalSupport implements Serializable,Comparable<PunchInLite> {

    //习惯内容
    public String habit;
    //图标名字
    public String resName;
    //打卡状态
    public int status;
    //习惯颜色id
    public int habitColor;
    //习惯的id
    public long habitId;
    //关联的习惯id
    @Column(ignore = true)
    public List<Long> pids;
    //关联的打卡数
    @Column(ignore = true)
    public int piNum;
    //起始时间
    public long date;
    //初始化当前时间戳
    public long timeStamp;
    //打卡记录
    @Column(ignore = true)
    public List<LogModel> logs;
    //打卡记录---转换String
    public String log;

    @Override
    public long getBaseObjId() {
        return super.getBaseObjId();
    }

    @Override
    public int compareTo(PunchInLite punchInLite) {
        // The arguments are swapped relative to natural order, so a larger (later) date sorts
        // first. For example, dates 200 and 100 compare so that 200 comes before 100.
        return Long.compare(punchInLite.date, date);
    }

    @Override
    public String toString() {
        // pids, piNum and logs are left out, so only persisted columns appear in the output.
        return "PunchInLite{" +
                "habit='" + habit + '\'' +
                ", resName='" + resName + '\'' +
                ", status='" + status + '\'' +
                ", habitId=" + habitId +
                ", habitColor=" + habitColor +
                ", date=" + date +
                ", timeStamp=" + timeStamp +
                ", log='" + log + '\'' +
                '}';
    }


}
