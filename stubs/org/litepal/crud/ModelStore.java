/*
 * Small stand-in for LitePal (org.litepal), which no package registry serves: written for this project from its
 * callers. This class does the storing in Android's SQLite for LitePal, FluentQuery and LitePalSupport; the app
 * itself does not call it.
 *
 * Mapping, read by reflection from each model class and its superclasses up to LitePalSupport:
 * - table = the class's simple name in lower case, with an "id integer primary key autoincrement" column;
 * - one column per non-static, non-transient field of a simple type (String, int, long, short, boolean as 0/1,
 *   float, double, byte[], java.util.Date as milliseconds), named like the field; @Column(ignore = true) skips one;
 * - a field of another model type is a many-to-one association kept in the column "<its class>_id": its id is
 *   written when that object is already saved (an unsaved one is not saved along, since the app's models default
 *   such fields to a blank new object); a simple field named like that column reads the stored key;
 * - a List of a model type is one-to-many: saving the owner sets "<owner class>_id" on the listed objects (at once
 *   for saved ones, at their next save for the others); eager finds load these lists and the associations;
 *   deleting owners deletes their listed rows too.
 * Tables are created on first use in each database, and columns a class gained are added with ALTER TABLE.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.litepal.annotation.Column;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ModelStore {
    private static final String TAG = "LitePal";

    /** Guards the open databases and their table caches. */
    private static final Object LOCK = new Object();
    private static final Map<Class<?>, Model> MODELS = new ConcurrentHashMap<>();
    private static final Map<String, Store> OPEN = new HashMap<>();

    private static Context context;
    private static String defaultName;
    private static volatile String currentName;

    private ModelStore() {
    }

    // ---- databases

    /** Binds to the app's context and the default database; databases opened before are closed. */
    public static void initialize(Context appContext, String defaultDbName) {
        synchronized (LOCK) {
            for (Store store : OPEN.values()) {
                store.db.close();
            }
            OPEN.clear();
            Context application = appContext.getApplicationContext();
            context = application != null ? application : appContext;
            defaultName = defaultDbName;
            currentName = defaultDbName;
        }
    }

    /** Makes dbName the database later calls use; an empty name means the default one. */
    public static void use(String dbName) {
        synchronized (LOCK) {
            currentName = dbName == null || dbName.isEmpty() ? defaultName : dbName;
        }
    }

    public static boolean deleteDatabase(String dbName) {
        synchronized (LOCK) {
            Store store = OPEN.remove(dbName);
            if (store != null) {
                store.db.close();
            }
            return requireContext().deleteDatabase(dbName + ".db");
        }
    }

    private static Context requireContext() {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(context) has not been called");
        }
        return context;
    }

    private static Store current() {
        synchronized (LOCK) {
            Context c = requireContext();
            String name = currentName != null ? currentName : defaultName;
            Store store = OPEN.get(name);
            if (store == null) {
                store = new Store(c.openOrCreateDatabase(name + ".db", Context.MODE_PRIVATE, null));
                OPEN.put(name, store);
            }
            return store;
        }
    }

    // ---- operations behind LitePal, FluentQuery and LitePalSupport

    public static <T extends LitePalSupport> List<T> query(Class<T> modelClass, String[] conditions, String[] columns,
                                                           String order, String limit, boolean eager) {
        Store store = current();
        Model model = model(modelClass);
        prepare(store, model);
        List<T> result = new ArrayList<>();
        List<Map<Col, Long>> parentKeys = new ArrayList<>();
        Cursor cursor = store.db.query(quote(model.table), projection(store, model, columns, eager),
                where(conditions), args(conditions), null, null, order, limit);
        try {
            while (cursor.moveToNext()) {
                LitePalSupport row = newInstance(modelClass);
                Map<Col, Long> keys = new HashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String name = cursor.getColumnName(i).toLowerCase(Locale.ROOT);
                    if (name.equals("id")) {
                        row.baseObjId = cursor.getLong(i);
                        continue;
                    }
                    Col col = model.columns.get(name);
                    if (col == null) {
                        continue;
                    }
                    if (col.field != null) {
                        readValue(cursor, i, col.field, row);
                    }
                    if (col.parent != null && !cursor.isNull(i)) {
                        keys.put(col, cursor.getLong(i));
                    }
                }
                result.add(modelClass.cast(row));
                parentKeys.add(keys);
            }
        } finally {
            cursor.close();
        }
        if (eager) {
            for (int i = 0; i < result.size(); i++) {
                loadAssociations(model, result.get(i), parentKeys.get(i));
            }
        }
        return result;
    }

    public static int count(Class<?> modelClass, String[] conditions) {
        Store store = current();
        Model model = model(modelClass);
        prepare(store, model);
        return (int) DatabaseUtils.queryNumEntries(store.db, quote(model.table), where(conditions), args(conditions));
    }

    public static int deleteAll(Class<?> modelClass, String[] conditions) {
        Store store = current();
        Model model = model(modelClass);
        prepare(store, model);
        String where = where(conditions);
        String[] args = args(conditions);
        store.db.beginTransaction();
        try {
            for (Class<?> element : model.children.values()) {
                store.db.execSQL("DELETE FROM " + quote(model(element).table) + " WHERE " + quote(model.table + "_id")
                        + " IN (SELECT id FROM " + quote(model.table) + (where == null ? "" : " WHERE " + where) + ")",
                        args == null ? new Object[0] : args);
            }
            int deleted = store.db.delete(quote(model.table), where, args);
            store.db.setTransactionSuccessful();
            return deleted;
        } finally {
            store.db.endTransaction();
        }
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String[] conditions) {
        Store store = current();
        Model model = model(modelClass);
        prepare(store, model);
        return store.db.update(quote(model.table), values, where(conditions), args(conditions));
    }

    public static <T extends LitePalSupport> boolean saveAll(Collection<T> objects) {
        if (objects == null || objects.isEmpty()) {
            return true;
        }
        return saveInTransaction(new ArrayList<LitePalSupport>(objects));
    }

    /** The database in use, with the tables of every model class used so far made in it. */
    public static SQLiteDatabase database() {
        Store store = current();
        for (Model model : MODELS.values()) {
            prepare(store, model);
        }
        return store.db;
    }

    static boolean save(LitePalSupport obj) {
        return saveInTransaction(Collections.singletonList(obj));
    }

    static int delete(LitePalSupport obj) {
        if (obj.baseObjId <= 0) {
            return 0;
        }
        int deleted = deleteAll(obj.getClass(), new String[]{"id = ?", String.valueOf(obj.baseObjId)});
        obj.baseObjId = 0;
        return deleted;
    }

    // ---- saving

    private static boolean saveInTransaction(List<LitePalSupport> objects) {
        Store store = current();
        long[] oldIds = new long[objects.size()];
        for (int i = 0; i < objects.size(); i++) {
            LitePalSupport obj = objects.get(i);
            if (obj != null) {
                oldIds[i] = obj.baseObjId;
                // Schema changes stay outside the transaction, so a rollback cannot undo them behind the cache.
                prepare(store, model(obj.getClass()));
            }
        }
        store.db.beginTransaction();
        try {
            for (LitePalSupport obj : objects) {
                if (obj != null) {
                    saveRow(store, obj);
                }
            }
            store.db.setTransactionSuccessful();
            return true;
        } catch (SQLException e) {
            for (int i = 0; i < objects.size(); i++) {
                if (objects.get(i) != null) {
                    objects.get(i).baseObjId = oldIds[i];
                }
            }
            Log.e(TAG, "save failed", e);
            return false;
        } finally {
            store.db.endTransaction();
        }
    }

    private static void saveRow(Store store, LitePalSupport obj) {
        Model model = model(obj.getClass());
        ContentValues values = new ContentValues();
        for (Col col : model.columns.values()) {
            Long key = null;
            if (col.parent != null) {
                Object target = get(col.parent, obj);
                if (target instanceof LitePalSupport && ((LitePalSupport) target).baseObjId > 0) {
                    key = ((LitePalSupport) target).baseObjId;
                }
            }
            if (key == null && obj.pendingKeys != null) {
                key = obj.pendingKeys.get(col.name.toLowerCase(Locale.ROOT));
            }
            if (key != null) {
                values.put(quote(col.name), key);
                if (col.field != null) {
                    setKey(col.field, obj, key);
                }
            } else if (col.field != null) {
                putValue(values, quote(col.name), get(col.field, obj));
            }
        }
        if (obj.pendingKeys != null) {
            // Keys of owners whose list holds this object although it has no field for them.
            Set<String> existing = columnsOf(store, model.table);
            for (Map.Entry<String, Long> entry : obj.pendingKeys.entrySet()) {
                if (!model.columns.containsKey(entry.getKey()) && existing.contains(entry.getKey())) {
                    values.put(quote(entry.getKey()), entry.getValue());
                }
            }
        }
        boolean updated = obj.baseObjId > 0 && (values.size() == 0
                || store.db.update(quote(model.table), values, "id = ?", new String[]{String.valueOf(obj.baseObjId)}) > 0);
        if (!updated) {
            obj.baseObjId = store.db.insertOrThrow(quote(model.table), "id", values);
        }
        for (Map.Entry<Field, Class<?>> child : model.children.entrySet()) {
            linkChildren(store, obj, model, (List<?>) get(child.getKey(), obj), model(child.getValue()));
        }
    }

    private static void linkChildren(Store store, LitePalSupport owner, Model model, List<?> list, Model childModel) {
        if (list == null) {
            return;
        }
        String key = model.table + "_id";
        Col mirror = childModel.columns.get(key);
        for (Object item : list) {
            if (!(item instanceof LitePalSupport)) {
                continue;
            }
            LitePalSupport element = (LitePalSupport) item;
            if (element.baseObjId > 0) {
                ContentValues link = new ContentValues();
                link.put(quote(mirror != null ? mirror.name : key), owner.baseObjId);
                store.db.update(quote(childModel.table), link, "id = ?", new String[]{String.valueOf(element.baseObjId)});
                if (mirror != null && mirror.field != null) {
                    setKey(mirror.field, element, owner.baseObjId);
                }
            } else {
                if (element.pendingKeys == null) {
                    element.pendingKeys = new HashMap<>();
                }
                element.pendingKeys.put(key, owner.baseObjId);
            }
        }
    }

    private static void putValue(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof String) {
            values.put(key, (String) value);
        } else if (value instanceof Integer) {
            values.put(key, (Integer) value);
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Short) {
            values.put(key, (Short) value);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float) {
            values.put(key, (Float) value);
        } else if (value instanceof Double) {
            values.put(key, (Double) value);
        } else if (value instanceof byte[]) {
            values.put(key, (byte[]) value);
        } else if (value instanceof Date) {
            values.put(key, ((Date) value).getTime());
        }
    }

    // ---- loading

    private static String[] projection(Store store, Model model, String[] columns, boolean eager) {
        if (columns == null || columns.length == 0) {
            return null;
        }
        Set<String> existing = columnsOf(store, model.table);
        Map<String, String> picked = new LinkedHashMap<>();
        picked.put("id", "id");
        for (String column : columns) {
            String name = column == null ? "" : column.trim();
            String lower = name.toLowerCase(Locale.ROOT);
            // Names the table lacks (the app lists a "decrypted" that LocalMsg has not) are left out.
            if (existing.contains(lower) && !picked.containsKey(lower)) {
                picked.put(lower, quote(name));
            }
        }
        if (eager) {
            for (Col col : model.columns.values()) {
                if (col.parent != null) {
                    picked.put(col.name.toLowerCase(Locale.ROOT), quote(col.name));
                }
            }
        }
        return picked.values().toArray(new String[0]);
    }

    private static void readValue(Cursor cursor, int index, Field field, Object obj) {
        Class<?> type = field.getType();
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                set(field, obj, null);
            }
            return;
        }
        Object value;
        if (type == String.class) {
            value = cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            value = cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            value = cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            value = cursor.getShort(index);
        } else if (type == boolean.class || type == Boolean.class) {
            value = cursor.getInt(index) != 0;
        } else if (type == float.class || type == Float.class) {
            value = cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            value = cursor.getDouble(index);
        } else if (type == byte[].class) {
            value = cursor.getBlob(index);
        } else if (type == Date.class) {
            value = new Date(cursor.getLong(index));
        } else {
            return;
        }
        set(field, obj, value);
    }

    /** Eager loading, one level deep: associated objects and one-to-many lists, loaded without their own. */
    @SuppressWarnings("unchecked")
    private static void loadAssociations(Model model, LitePalSupport obj, Map<Col, Long> parentKeys) {
        for (Map.Entry<Col, Long> entry : parentKeys.entrySet()) {
            Field field = entry.getKey().parent;
            Class<? extends LitePalSupport> parentClass = (Class<? extends LitePalSupport>) field.getType();
            List<? extends LitePalSupport> found = query(parentClass,
                    new String[]{"id = ?", String.valueOf(entry.getValue())}, null, null, "1", false);
            if (!found.isEmpty()) {
                set(field, obj, found.get(0));
            }
        }
        for (Map.Entry<Field, Class<?>> child : model.children.entrySet()) {
            Class<? extends LitePalSupport> childClass = (Class<? extends LitePalSupport>) child.getValue();
            set(child.getKey(), obj, query(childClass,
                    new String[]{quote(model.table + "_id") + " = ?", String.valueOf(obj.baseObjId)}, null, "id", null, false));
        }
    }

    private static LitePalSupport newInstance(Class<?> modelClass) {
        try {
            Constructor<?> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (LitePalSupport) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(modelClass.getName() + " needs a no-argument constructor", e);
        }
    }

    // ---- schema

    /** Creates the model's table and the key columns its lists need in other tables, once per database. */
    private static void prepare(Store store, Model model) {
        synchronized (LOCK) {
            if (store.ready.contains(model)) {
                return;
            }
            ensureTable(store, model);
            for (Class<?> element : model.children.values()) {
                Model childModel = model(element);
                ensureTable(store, childModel);
                addColumn(store, childModel.table, model.table + "_id", "INTEGER");
            }
            store.ready.add(model);
        }
    }

    /**
     * Tables here are made only when a model is first used in a database, and afterwards they only
     * gain columns. LitePal creates the tables named in its litepal.xml mapping, and when that
     * file's version rises it can also drop columns that a model no longer has.
     */
    private static void ensureTable(Store store, Model model) {
        synchronized (LOCK) {
            Set<String> existing = columnsOf(store, model.table);
            if (existing.isEmpty()) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(model.table))
                        .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Col col : model.columns.values()) {
                    sql.append(", ").append(quote(col.name)).append(' ').append(col.type);
                }
                store.db.execSQL(sql.append(')').toString());
                existing.add("id");
                for (String lower : model.columns.keySet()) {
                    existing.add(lower);
                }
            } else {
                for (Col col : model.columns.values()) {
                    addColumn(store, model.table, col.name, col.type);
                }
            }
        }
    }

    private static void addColumn(Store store, String table, String column, String type) {
        synchronized (LOCK) {
            Set<String> existing = columnsOf(store, table);
            String lower = column.toLowerCase(Locale.ROOT);
            if (!existing.contains(lower)) {
                store.db.execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(column) + " " + type);
                existing.add(lower);
            }
        }
    }

    /** Lower-case column names of a table (empty if it does not exist), cached per database. */
    private static Set<String> columnsOf(Store store, String table) {
        synchronized (LOCK) {
            Set<String> columns = store.tables.get(table);
            if (columns == null) {
                columns = new HashSet<>();
                Cursor cursor = store.db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
                try {
                    int name = cursor.getColumnIndexOrThrow("name");
                    while (cursor.moveToNext()) {
                        columns.add(cursor.getString(name).toLowerCase(Locale.ROOT));
                    }
                } finally {
                    cursor.close();
                }
                store.tables.put(table, columns);
            }
            return columns;
        }
    }

    private static Model model(Class<?> modelClass) {
        Model model = MODELS.get(modelClass);
        if (model == null) {
            model = new Model(modelClass);
            MODELS.put(modelClass, model);
        }
        return model;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class
                || type == Date.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    // ---- small helpers

    private static String where(String[] conditions) {
        if (conditions == null || conditions.length == 0 || conditions[0] == null || conditions[0].trim().isEmpty()) {
            return null;
        }
        return conditions[0];
    }

    private static String[] args(String[] conditions) {
        if (conditions == null || conditions.length <= 1) {
            return null;
        }
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private static Object get(Field field, Object obj) {
        try {
            return field.get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object obj, Object value) {
        try {
            field.set(obj, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Copies a foreign key into a simple field named like its column. */
    private static void setKey(Field field, Object obj, long key) {
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class) {
            set(field, obj, (int) key);
        } else if (type == long.class || type == Long.class) {
            set(field, obj, key);
        }
    }

    /** An open database and what is known of its tables. */
    private static final class Store {
        final SQLiteDatabase db;
        final Map<String, Set<String>> tables = new HashMap<>();
        final Set<Model> ready = new HashSet<>();

        Store(SQLiteDatabase db) {
            this.db = db;
        }
    }

    /** One column of a model's table. */
    private static final class Col {
        final String name;
        final String type;
        /** Simple field read from and written to the column, if any. */
        Field field;
        /** Many-to-one field whose saved object's id goes into the column, if any. */
        Field parent;

        Col(String name, String type) {
            this.name = name;
            this.type = type;
        }
    }

    /** How one model class maps onto its table. */
    private static final class Model {
        final String table;
        /** Columns besides id, keyed by lower-case name. */
        final Map<String, Col> columns = new LinkedHashMap<>();
        /** One-to-many list fields and the model class of their elements. */
        final Map<Field, Class<?>> children = new LinkedHashMap<>();

        Model(Class<?> modelClass) {
            table = modelClass.getSimpleName().toLowerCase(Locale.ROOT);
            List<Class<?>> chain = new ArrayList<>();
            for (Class<?> k = modelClass; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
                chain.add(0, k);
            }
            for (Class<?> k : chain) {
                for (Field field : k.getDeclaredFields()) {
                    addField(field);
                }
            }
        }

        private void addField(Field field) {
            int modifiers = field.getModifiers();
            Column annotation = field.getAnnotation(Column.class);
            // A field named id, in any case, gets no column and is never filled. The query code
            // sets only baseObjId, so a model's own id field keeps its default. LitePal instead
            // fills a declared id field with the row id.
            if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                    || (annotation != null && annotation.ignore()) || field.getName().equalsIgnoreCase("id")) {
                return;
            }
            Class<?> type = field.getType();
            if (LitePalSupport.class.isAssignableFrom(type)) {
                field.setAccessible(true);
                column(type.getSimpleName().toLowerCase(Locale.ROOT) + "_id", "INTEGER").parent = field;
            } else if (List.class.isAssignableFrom(type)) {
                Class<?> element = elementClass(field);
                // A List of a non-model type, such as List<String>, is not stored at all here.
                // Every list of a model type is taken as one-to-many. LitePal stores lists of
                // simple types in a table of their own, and it treats two classes that hold lists
                // of each other as many-to-many, with a join table.
                if (element != null && LitePalSupport.class.isAssignableFrom(element)) {
                    field.setAccessible(true);
                    children.put(field, element);
                }
            } else {
                // A field of a type that sqlType does not list, char and Character among them,
                // gets no column and is silently not stored. LitePal stores char fields as text.
                String sqlType = sqlType(type);
                if (sqlType != null) {
                    field.setAccessible(true);
                    column(field.getName(), sqlType).field = field;
                }
            }
        }

        private Col column(String name, String type) {
            String lower = name.toLowerCase(Locale.ROOT);
            Col col = columns.get(lower);
            if (col == null) {
                col = new Col(name, type);
                columns.put(lower, col);
            }
            return col;
        }

        private static Class<?> elementClass(Field field) {
            Type generic = field.getGenericType();
            if (generic instanceof ParameterizedType) {
                Type[] arguments = ((ParameterizedType) generic).getActualTypeArguments();
                if (arguments.length == 1 && arguments[0] instanceof Class) {
                    return (Class<?>) arguments[0];
                }
            }
            return null;
        }
    }
}
