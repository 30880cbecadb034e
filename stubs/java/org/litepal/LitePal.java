// Stand-in for LitePal's org.litepal.LitePal: the static entry point, storing on Android's SQLite.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;

import org.litepal.crud.DataHandler;

import java.util.List;

public class LitePal {

    public static void initialize(Context context) {
        DataHandler.init(context);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return DataHandler.find(modelClass, null, false);
    }

    public static <T> List<T> findAll(Class<T> modelClass, boolean isEager) {
        return DataHandler.find(modelClass, null, isEager);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /**
     * With no conditions this stub fails on conditions[0], unlike LitePal, which then updates
     * every row.
     */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return DataHandler.update(modelClass, values, conditions);
    }
}
