/** Stand-in for LitePal's LitePal (LitePal is not served here): queries and bulk updates over the tables of assets/litepal.xml. */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;

import org.litepal.crud.Store;

import java.util.List;

public final class LitePal {

    private LitePal() {
    }

    /** Records the application as the database's context (for an application not extending LitePalApplication). */
    public static void initialize(Context context) {
        LitePalApplication.context = context.getApplicationContext();
    }

    /** conditions[0] is the where clause with ? placeholders, the rest are its values. */
    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return Store.query(modelClass, null, null);
    }

    /** Sets the given columns on every row matching the conditions (all rows when none); returns the count. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return Store.update(modelClass, values, conditions);
    }

    /** Deletes every row matching the conditions (all rows when none); returns the count. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Store.delete(modelClass, conditions);
    }

    /**
     * Offers only find and findFirst. LitePal's FluentQuery also has select, order, limit, offset
     * and count.
     */
    public static final class Query {
        private final String[] conditions;

        Query(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass) {
            return Store.query(modelClass, conditions, null);
        }

        /** The first matching row by id, or null. */
        public <T> T findFirst(Class<T> modelClass) {
            List<T> rows = Store.query(modelClass, conditions, "1");
            return rows.isEmpty() ? null : rows.get(0);
        }
    }
}
