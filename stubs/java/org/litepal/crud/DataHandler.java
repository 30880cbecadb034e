// Stand-in for LitePal's internal CRUD handlers, on Android's SQLite: a table per model class named after
// it, a column per stored field named after the field, an "id" key (baseObjId), and a List<Model> field kept
// one-to-many through a "<owner>_id" column on the listed model's table.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.annotation.Column;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class DataHandler {

    private static SQLiteOpenHelper sHelper;
    private static final Set<Class<?>> sTables = new HashSet<>();

    public static synchronized void init(Context context) {
        sTables.clear();
        if (sHelper != null) sHelper.close();
        // The database is always litepal.db at version 1, and both hooks do nothing in this stub,
        // unlike LitePal, which takes the name and version from litepal.xml.
        sHelper = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static <T> List<T> find(Class<T> modelClass, String[] conditions, boolean isEager) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db(modelClass).query(modelClass.getSimpleName(), null, conditions == null ? null : conditions[0],
                conditions == null ? null : Arrays.copyOfRange(conditions, 1, conditions.length), null, null, null)) {
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                ((LitePalSupport) model).baseObjId = id;
                for (Field f : fields(modelClass)) {
                    Class<?> many = many(f);
                    int i = cursor.getColumnIndex(f.getName());
                    if (many != null && isEager) {
                        f.set(model, find(many, new String[]{fk(modelClass) + " = ?", String.valueOf(id)}, false));
                    } else if (i >= 0 && !cursor.isNull(i)) {
                        f.set(model, read(cursor, i, f.getType()));
                    }
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    public static int update(Class<?> modelClass, ContentValues values, String[] conditions) {
        return db(modelClass).update(modelClass.getSimpleName(), values, conditions[0],
                Arrays.copyOfRange(conditions, 1, conditions.length));
    }

    static boolean save(LitePalSupport model) {
        Class<?> c = model.getClass();
        SQLiteDatabase db = db(c);
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(c)) {
                if (many(f) == null) put(values, "\"" + f.getName() + "\"", f.get(model));
            }
            if (model.baseObjId > 0) {
                db.update(c.getSimpleName(), values, "id = ?", new String[]{String.valueOf(model.baseObjId)});
            } else {
                long id = db.insert(c.getSimpleName(), null, values);
                if (id == -1) return false;
                model.baseObjId = id;
            }
            // Links the saved models of each list to this one; unsaved ones are left out.
            for (Field f : fields(c)) {
                Class<?> many = many(f);
                List<?> list = many == null ? null : (List<?>) f.get(model);
                if (list == null) continue;
                ContentValues fk = new ContentValues();
                fk.put(fk(c), model.baseObjId);
                for (Object o : list) {
                    long id = ((LitePalSupport) o).baseObjId;
                    if (id > 0) db.update(many.getSimpleName(), fk, "id = ?", new String[]{String.valueOf(id)});
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return true;
    }

    static int delete(LitePalSupport model) {
        Class<?> c = model.getClass();
        int rows = db(c).delete(c.getSimpleName(), "id = ?", new String[]{String.valueOf(model.baseObjId)});
        model.baseObjId = 0;
        return rows;
    }

    /**
     * In this stub each class gets its table on first use, and a table that already exists never
     * gains columns for new fields, unlike LitePal, which builds and upgrades the tables of the
     * classes listed in litepal.xml.
     */
    private static synchronized SQLiteDatabase db(Class<?> c) {
        SQLiteDatabase db = sHelper.getWritableDatabase();
        if (sTables.add(c)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + c.getSimpleName()
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(c)) {
                Class<?> many = many(f);
                if (many == null) {
                    sql.append(", \"").append(f.getName()).append("\" ").append(type(f.getType()));
                    continue;
                }
                try (Cursor cursor = db(many).rawQuery("SELECT * FROM " + many.getSimpleName() + " LIMIT 0", null)) {
                    if (cursor.getColumnIndex(fk(c)) < 0) {
                        db.execSQL("ALTER TABLE " + many.getSimpleName() + " ADD COLUMN " + fk(c) + " INTEGER");
                    }
                }
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    private static List<Field> fields(Class<?> c) {
        List<Field> fields = new ArrayList<>();
        for (Field f : c.getDeclaredFields()) {
            Column column = f.getAnnotation(Column.class);
            if (Modifier.isStatic(f.getModifiers()) || column != null && column.ignore()
                    || type(f.getType()) == null && many(f) == null) continue;
            f.setAccessible(true);
            fields.add(f);
        }
        return fields;
    }

    /**
     * Only these six field types are stored in this stub; LitePal also maps boxed numbers and Date
     * fields.
     */
    private static String type(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == float.class || t == double.class) return "REAL";
        return t == int.class || t == long.class || t == boolean.class ? "INTEGER" : null;
    }

    private static Class<?> many(Field f) {
        if (f.getType() != List.class) return null;
        Type t = ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
        return t instanceof Class && LitePalSupport.class.isAssignableFrom((Class<?>) t) ? (Class<?>) t : null;
    }

    private static String fk(Class<?> c) {
        return c.getSimpleName().toLowerCase(Locale.ROOT) + "_id";
    }

    private static Object read(Cursor cursor, int i, Class<?> t) {
        if (t == String.class) return cursor.getString(i);
        if (t == int.class) return cursor.getInt(i);
        if (t == long.class) return cursor.getLong(i);
        if (t == boolean.class) return cursor.getInt(i) != 0;
        if (t == float.class) return cursor.getFloat(i);
        return cursor.getDouble(i);
    }

    private static void put(ContentValues values, String key, Object v) {
        if (v == null) values.putNull(key);
        else if (v instanceof String) values.put(key, (String) v);
        else if (v instanceof Boolean) values.put(key, (Boolean) v ? 1 : 0);
        else if (v instanceof Integer) values.put(key, (Integer) v);
        else if (v instanceof Long) values.put(key, (Long) v);
        else if (v instanceof Float) values.put(key, (Float) v);
        else values.put(key, (Double) v);
    }
}
