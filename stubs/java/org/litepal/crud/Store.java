/** Stand-in for LitePal's storage (LitePal is not served here): one table per class of assets/litepal.xml, over SQLiteOpenHelper. */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.LitePalApplication;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** Internal: the table named after the lower-cased simple class name, a column per field, and an id primary key. */
public final class Store {

    private static Context openedFor;
    private static SQLiteOpenHelper helper;
    private static final Set<String> mapped = new HashSet<>();

    private Store() {
    }

    private static synchronized SQLiteDatabase db() {
        Context context = LitePalApplication.getContext();
        if (helper == null || openedFor != context) {
            String name = "litepal";
            int version = 1;
            List<String> classes = new ArrayList<>();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser p = Xml.newPullParser();
                p.setInput(in, "UTF-8");
                for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                    if (e != XmlPullParser.START_TAG) continue;
                    String tag = p.getName();
                    if ("dbname".equals(tag)) name = p.getAttributeValue(null, "value").trim();
                    else if ("version".equals(tag)) version = Integer.parseInt(p.getAttributeValue(null, "value").trim());
                    else if ("mapping".equals(tag)) classes.add(p.getAttributeValue(null, "class").trim());
                }
            } catch (Exception e) {
                throw new IllegalStateException("assets/litepal.xml cannot be read", e);
            }
            if (helper != null) helper.close();
            helper = new SQLiteOpenHelper(context, name.endsWith(".db") ? name : name + ".db", null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                // Both helper callbacks are empty. Tables are made up to date only by declare,
                // which runs on every open. It adds columns for new fields but never drops or
                // changes a column. LitePal, by contrast, also removes the columns of deleted
                // fields when the version in litepal.xml is raised.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            mapped.clear();
            SQLiteDatabase db = helper.getWritableDatabase();
            for (String c : classes) {
                try {
                    declare(db, Class.forName(c));
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException("litepal.xml maps a missing class " + c, e);
                }
                mapped.add(c);
            }
            openedFor = context;
        }
        return helper.getWritableDatabase();
    }

    /** Creates the table, or adds the columns of fields that are new since it was made. */
    private static void declare(SQLiteDatabase db, Class<?> type) {
        String table = type.getSimpleName().toLowerCase(Locale.ROOT);
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + table + "\" (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> have = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
            while (c.moveToNext()) have.add(c.getString(1).toLowerCase(Locale.ROOT));
        }
        for (Field f : fields(type)) {
            if (!have.contains(f.getName().toLowerCase(Locale.ROOT))) {
                db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + f.getName() + "\" " + sqlType(f.getType()));
            }
        }
    }

    private static String table(Class<?> type) {
        db();
        if (!mapped.contains(type.getName())) {
            throw new IllegalArgumentException(type.getName() + " is not listed in assets/litepal.xml");
        }
        return type.getSimpleName().toLowerCase(Locale.ROOT);
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        if (t == boolean.class || t == Boolean.class || t == int.class || t == Integer.class || t == long.class
                || t == Long.class || t == short.class || t == Short.class || t == byte.class || t == Byte.class) return "INTEGER";
        // A field of any other type gets null here, so fields() skips it and it is neither saved
        // nor read back. LitePal, unlike this stub, also stores java.util.Date fields.
        return null;
    }

    /** The stored fields: non-static, non-transient, of a column type, other than id. */
    private static List<Field> fields(Class<?> type) {
        List<Field> out = new ArrayList<>();
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || sqlType(f.getType()) == null || "id".equalsIgnoreCase(f.getName())) continue;
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    private static Field idField(Class<?> type) {
        for (Class<?> c = type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if ("id".equals(f.getName()) && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static synchronized boolean save(LitePalSupport model) {
        String table = table(model.getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(model.getClass())) {
                Object v = f.get(model);
                String k = f.getName();
                if (v == null) values.putNull(k);
                else if (v instanceof Boolean) values.put(k, (Boolean) v);
                else if (v instanceof Double || v instanceof Float) values.put(k, ((Number) v).doubleValue());
                else if (v instanceof Number) values.put(k, ((Number) v).longValue());
                else values.put(k, v.toString());
            }
            if (model.baseObjId > 0) {
                return db().update(table, values, "id = ?", new String[]{String.valueOf(model.baseObjId)}) > 0;
            }
            long id = db().insert(table, "id", values);
            if (id == -1) return false;
            setId(model, id);
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setId(LitePalSupport model, long id) throws IllegalAccessException {
        model.baseObjId = id;
        Field f = idField(model.getClass());
        if (f == null) return;
        Class<?> t = f.getType();
        if (t == long.class || t == Long.class) f.set(model, id);
        else if (t == int.class || t == Integer.class) f.set(model, (int) id);
    }

    public static synchronized int update(Class<?> type, ContentValues values, String[] conditions) {
        return db().update(table(type), values, clause(conditions), args(conditions));
    }

    public static synchronized int delete(Class<?> type, String[] conditions) {
        return db().delete(table(type), clause(conditions), args(conditions));
    }

    /** Rows matching the conditions (all when none), in id order, built by reflection from the columns. */
    public static synchronized <T> List<T> query(Class<T> type, String[] conditions, String limit) {
        List<T> out = new ArrayList<>();
        String table = table(type);
        List<Field> fields = fields(type);
        try (Cursor c = db().query(table, null, clause(conditions), args(conditions), null, null, "id", limit)) {
            while (c.moveToNext()) {
                T row = type.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || c.isNull(i)) continue;
                    Class<?> t = f.getType();
                    Object v;
                    if (t == String.class) v = c.getString(i);
                    else if (t == int.class || t == Integer.class) v = c.getInt(i);
                    else if (t == long.class || t == Long.class) v = c.getLong(i);
                    else if (t == boolean.class || t == Boolean.class) v = c.getInt(i) != 0;
                    else if (t == double.class || t == Double.class) v = c.getDouble(i);
                    else if (t == float.class || t == Float.class) v = c.getFloat(i);
                    else if (t == short.class || t == Short.class) v = c.getShort(i);
                    else v = (byte) c.getInt(i);
                    f.set(row, v);
                }
                if (row instanceof LitePalSupport) setId((LitePalSupport) row, c.getLong(c.getColumnIndexOrThrow("id")));
                out.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + type.getName() + " from its row", e);
        }
        return out;
    }
}
