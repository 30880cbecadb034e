/*
 * Timestamped log line that sorts by time with Long.compare, which cannot overflow the way
 * subtraction can.
 */
package com.seldevo.daily.model;

import java.io.Serializable;

public class LogModel implements Serializable, Comparable<LogModel> {

    public long time;
    public String log;

    // Newest first
    @Override
    public int compareTo(LogModel o) {
        return Long.compare(o.time, time);
    }

}
