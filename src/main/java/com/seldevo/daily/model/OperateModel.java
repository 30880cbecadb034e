/*
 * Plain holder for one operation entry: id, label, drawable id and background color.
 */
package com.seldevo.daily.model;

public class OperateModel {

    public int id;
    public String operate;
    public int resId;
    public int bgColor;
}
