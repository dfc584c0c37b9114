/*
 * Small stand-in for LitePal (org.litepal), which no package registry serves: written for this project from its
 * callers. Models are stored in Android's SQLite, one database file per account plus a default one.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.ModelStore;

import java.util.Collection;
import java.util.List;

public class LitePal {
    /** File name (without ".db") of the database used until LitePal.use(..) picks an account's one. */
    private static final String DEFAULT_DB_NAME = "QuantumEmail";

    private LitePal() {
    }

    /** Called once by the application before any model is stored. */
    public static void initialize(Context context) {
        ModelStore.initialize(context, DEFAULT_DB_NAME);
    }

    /** Switches to the database file named by litePalDB (created on first use). */
    public static void use(LitePalDB litePalDB) {
        ModelStore.use(litePalDB.getDbName());
    }

    /** Switches back to the default database. */
    public static void useDefault() {
        ModelStore.use(DEFAULT_DB_NAME);
    }

    /** Closes and deletes the database file named dbName; true if a file was deleted. */
    public static boolean deleteDatabase(String dbName) {
        return ModelStore.deleteDatabase(dbName);
    }

    /** conditions: the where clause with ? placeholders, then its arguments. */
    public static FluentQuery where(String... conditions) {
        FluentQuery query = new FluentQuery();
        query.conditions = conditions;
        return query;
    }

    /** column: an ORDER BY clause, e.g. "uid desc". */
    public static FluentQuery order(String column) {
        FluentQuery query = new FluentQuery();
        query.order = column;
        return query;
    }

    /** All rows of the model's table in id order, or only those with the given ids. */
    public static <T extends LitePalSupport> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) {
            return ModelStore.query(modelClass, null, null, "id", null, false);
        }
        StringBuilder clause = new StringBuilder("id in (");
        String[] conditions = new String[ids.length + 1];
        for (int i = 0; i < ids.length; i++) {
            clause.append(i == 0 ? "?" : ",?");
            conditions[i + 1] = String.valueOf(ids[i]);
        }
        conditions[0] = clause.append(')').toString();
        return ModelStore.query(modelClass, conditions, null, "id", null, false);
    }

    /** The row with the lowest id, or null. */
    public static <T extends LitePalSupport> T findFirst(Class<T> modelClass) {
        List<T> list = ModelStore.query(modelClass, null, null, "id", "1", false);
        return list.isEmpty() ? null : list.get(0);
    }

    public static int count(Class<?> modelClass) {
        return ModelStore.count(modelClass, null);
    }

    /** Deletes the matching rows (all when no conditions); returns how many. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return ModelStore.deleteAll(modelClass, conditions);
    }

    /** Writes values (column name -> value) into the matching rows; returns how many. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return ModelStore.updateAll(modelClass, values, conditions);
    }

    /** Saves every object in one transaction; true if all were saved. */
    public static <T extends LitePalSupport> boolean saveAll(Collection<T> collection) {
        return ModelStore.saveAll(collection);
    }

    /** The database in use, for SQL of the caller's own (LitePal has made its tables by then). */
    public static SQLiteDatabase getDatabase() {
        return ModelStore.database();
    }
}
