/*
 * Int codes for which days CustomCalendarView blocks; SOURCE retention means only compile-time
 * checks see them.
 */
package com.seldevo.daily.widget.calendar;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({UncheckType.NONE, UncheckType.FUTURE, UncheckType.PAST})
@Retention(RetentionPolicy.SOURCE)
public @interface UncheckType {
    int NONE = 0;
    int FUTURE = 2;
    int PAST = 1;
}
