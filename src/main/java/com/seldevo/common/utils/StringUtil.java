/*
 * String helpers: null-or-empty checks, a list stored as one '|'-joined string and split back,
 * colon removal for times, and an ASCII digit test.
 */
package com.seldevo.common.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists are stored as strings joined with '|'.
 */
public class StringUtil {
    private static final String SEPARATOR = "|";

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * Returns a mutable list; empty tokens are skipped, so "" gives an empty list.
     */
    public static List<String> str2List(String str) {
        List<String> list = new ArrayList<>();
        if (isEmpty(str)) {
            return list;
        }
        // split takes a regex, so the bar is escaped. "a||b|" gives [a, b].
        for (String s : str.split("\\|")) {
            if (!s.isEmpty()) {
                list.add(s);
            }
        }
        return list;
    }

    public static String list2Str(List<String> list) {
        // Items are not escaped, so on the way back an item holding '|' splits in two and an empty
        // item disappears.
        return TextUtils.join(SEPARATOR, list);
    }

    /**
     * "09:30" gives "0930".
     */
    public static String formatStr(String time) {
        return time.replace(":", "");
    }

    public static String getNotNullStr(String str) {
        return str == null ? "" : str;
    }

    public static boolean isNumeric(char c) {
        // Only ASCII 0 to 9 count; other Unicode digits give false.
        return c >= '0' && c <= '9';
    }
}
