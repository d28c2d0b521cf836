package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for LitePal (org.litepal, not served here): the members this app calls, over Android's
 * SQLite. Each model class gets a table named after it, with an "id" primary key and a lower-case column
 * per field; values always go in as parameters.
 */
public class LitePal {
    private static SQLiteDatabase database;
    private static final Set<Class<?>> TABLES = new HashSet<>();

    public static void initialize(Context context) {
        database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        TABLES.clear();
    }

    public static FluentQuery order(String column) {
        return new FluentQuery(column);
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return table(modelClass).update(tableName(modelClass), values, "id = ?", new String[]{String.valueOf(id)});
    }

    public static int delete(Class<?> modelClass, long id) {
        return table(modelClass).delete(tableName(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }

    public static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /**
     * Used by LitePalSupport and FluentQuery. The model's stored fields: all but static and transient ones, id included.
     */
    public static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /**
     * The database, with the model's table made on first use.
     */
    public static synchronized SQLiteDatabase table(Class<?> modelClass) {
        if (TABLES.add(modelClass)) {
            StringBuilder sql = new StringBuilder("create table if not exists " + tableName(modelClass) + " (id integer primary key autoincrement");
            for (Field field : columns(modelClass)) {
                if (!field.getName().equals("id")) {
                    boolean number = field.getType() == int.class || field.getType() == long.class;
                    sql.append(", ").append(field.getName().toLowerCase()).append(number ? " integer" : " text");
                }
            }
            database.execSQL(sql.append(")").toString());
        }
        return database;
    }
}
