/*
 * LitePal record of one reminder context with its text, sort position and type; isSelect and
 * habitNum are kept in memory only, and instances sort by ascending sortNum.
 */
package com.seldevo.daily.db;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * @content 保存用户的习惯/打卡内容类
 */
public class ContextLite extends LitePalSupport implements Comparable<ContextLite> {

    //打卡内容
    public String desc;

    //当前位置（排序时使用）
    public long sortNum;

    //习惯/打卡
    public int mRcType;

    //是否选中
    @Column(ignore = true)
    public boolean isSelect;

    @Column(ignore = true)
    public int habitNum;


    /**
     * The value of mRcType when it is 700 is replaced by the row's database id, so each such row
     * gets its own value; every other type returns mRcType. The cast to int keeps only the low 32
     * bits of the id.
     */
    public int getContext() {
        //类型为700时以数据库id作为情景值
        if (mRcType == 700) {
            return (int) getBaseObjId();
        }
        return mRcType;
    }

    @Override
    public long getBaseObjId() {
        return super.getBaseObjId();
    }

    /**
     * 根据sortNum实现自定义排序
     */
    @Override
    public int compareTo(ContextLite contextLite) {
        return Long.compare(sortNum, contextLite.sortNum);
    }

}
