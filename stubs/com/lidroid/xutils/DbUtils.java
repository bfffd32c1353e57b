/*
 * Stands in for lidroid xUtils 2's DbUtils, which no registry serves: the older code's object store,
 * handed on to the app's one xUtils 3 database, x.getDb(MyApplication.daoConfig), whatever name and
 * version the caller asks for (both xUtils generations drop every table when the stored version
 * differs from theirs, so the file is opened at one version only). The mapping is xUtils 2's own:
 * the table is @Table's name, else the class name; the id is the @Id field, else a field named "id"
 * or "_id", and an int or long id counts up by itself; every other non-static field of a simple
 * type is a column, named by @Column or after the field, unless it is @Transient. A table is made
 * when it is first used. Values travel as bound arguments.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldero.android.product.application.MyApplication;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final Map<Class<?>, Mapping> MAPPINGS = new HashMap<>();

    private final SQLiteDatabase db;

    private DbUtils() {
        db = x.getDb(MyApplication.daoConfig).getDatabase();
    }

    public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        return new DbUtils();
    }

    /** The app's DaoConfig already allows transactions. */
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        return this;
    }

    public DbUtils configDebug(boolean debug) {
        return this;
    }

    public void save(Object entity) throws DbException {
        Mapping m = table(entity.getClass());
        try {
            long row = db.insertOrThrow(m.name, null, m.values(entity, !m.autoId, null));
            if (m.autoId) m.setId(entity, row);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        inTransaction(entities, false);
    }

    /** An entity without an id yet is inserted; one with an id replaces the row of that id. */
    public void saveOrUpdate(Object entity) throws DbException {
        Mapping m = table(entity.getClass());
        Object idValue = m.get(m.id, entity);
        if (m.autoId && (idValue == null || ((Number) idValue).longValue() == 0)) {
            save(entity);
            return;
        }
        try {
            db.replaceOrThrow(m.name, null, m.values(entity, true, null));
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        inTransaction(entities, true);
    }

    private void inTransaction(List<?> entities, boolean orUpdate) throws DbException {
        if (entities == null || entities.isEmpty()) return;
        db.beginTransaction();
        try {
            for (Object e : entities) {
                if (orUpdate) saveOrUpdate(e);
                else save(e);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Writes the named columns (all when none are named) of the row with the entity's id. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        Mapping m = table(entity.getClass());
        update(entity, WhereBuilder.b(m.idColumn, "=", m.get(m.id, entity)), updateColumnNames);
    }

    public void update(Object entity, WhereBuilder where, String... updateColumnNames) throws DbException {
        Mapping m = table(entity.getClass());
        try {
            db.update(m.name, m.values(entity, false, updateColumnNames), where.getSql(), where.getArgs());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        try {
            db.delete(table(entityType).name, where == null ? null : where.getSql(), where == null ? null : where.getArgs());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        delete(entityType, WhereBuilder.b(table(entityType).idColumn, "=", idValue));
    }

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        return findFirst(Selector.from(entityType).where(table(entityType).idColumn, "=", idValue));
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(selector.limit(1));
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    /** The rows as entities, in an ArrayList (callers cast to it). */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Mapping m = table(selector.getEntityType());
        ArrayList<T> list = new ArrayList<>();
        String[] args = selector.getWhere() == null ? null : selector.getWhere().getArgs();
        try (Cursor c = db.rawQuery("SELECT * FROM \"" + m.name + "\"" + selector.tail(), args)) {
            while (c.moveToNext()) {
                list.add((T) m.entity(c));
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        return list;
    }

    /** The entity type's mapping, its table made if missing. */
    private Mapping table(Class<?> type) throws DbException {
        Mapping m;
        synchronized (MAPPINGS) {
            m = MAPPINGS.get(type);
            if (m == null) {
                m = new Mapping(type);
                MAPPINGS.put(type, m);
            }
        }
        try {
            db.execSQL(m.create);
        } catch (Exception e) {
            throw new DbException(e);
        }
        return m;
    }

    /** One entity type as xUtils 2 maps it. */
    private static final class Mapping {
        final Class<?> type;
        final String name;
        Field id;
        String idColumn;
        boolean autoId;
        final Map<String, Field> columns = new LinkedHashMap<>();
        final String create;

        Mapping(Class<?> type) {
            this.type = type;
            Table t = type.getAnnotation(Table.class);
            name = t != null && !t.name().isEmpty() ? t.name() : type.getName().replace('.', '_');
            List<Field> fields = new ArrayList<>();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) || f.isAnnotationPresent(Transient.class) || sqlType(f.getType()) == null) continue;
                    f.setAccessible(true);
                    if (f.isAnnotationPresent(Id.class)) id = f;
                    fields.add(f);
                }
            }
            for (Field f : fields) {
                if (id == null && ("id".equals(f.getName()) || "_id".equals(f.getName()))) id = f;
            }
            Id idAnnotation = id.getAnnotation(Id.class);
            idColumn = idAnnotation != null && !idAnnotation.column().isEmpty() ? idAnnotation.column() : id.getName();
            Class<?> idType = id.getType();
            autoId = idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class;
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + name + "\" (\"" + idColumn + "\" "
                    + (autoId ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(idType) + " PRIMARY KEY"));
            for (Field f : fields) {
                if (f == id) continue;
                Column col = f.getAnnotation(Column.class);
                String column = col != null && !col.column().isEmpty() ? col.column() : f.getName();
                columns.put(column, f);
                sql.append(", \"").append(column).append("\" ").append(sqlType(f.getType()));
            }
            create = sql.append(")").toString();
        }

        /** The SQLite type of a simple field type; null for a type that is not stored. */
        static String sqlType(Class<?> t) {
            if (t == String.class || t == char.class || t == Character.class) return "TEXT";
            if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
            if (t == byte[].class) return "BLOB";
            if (t.isPrimitive() || Number.class.isAssignableFrom(t) || t == Boolean.class || Date.class.isAssignableFrom(t)) return "INTEGER";
            return null;
        }

        Object get(Field f, Object entity) {
            try {
                return f.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void setId(Object entity, long row) {
            try {
                if (id.getType() == int.class || id.getType() == Integer.class) id.set(entity, (int) row);
                else id.set(entity, row);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        /** The entity's columns (only the named ones, when names are given), with its id or not. */
        ContentValues values(Object entity, boolean withId, String[] only) {
            ContentValues cv = new ContentValues();
            if (withId) put(cv, idColumn, get(id, entity));
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                if (only == null || only.length == 0 || java.util.Arrays.asList(only).contains(e.getKey())) {
                    put(cv, e.getKey(), get(e.getValue(), entity));
                }
            }
            return cv;
        }

        private static void put(ContentValues cv, String key, Object v) {
            if (v == null) cv.putNull(key);
            else if (v instanceof Boolean) cv.put(key, (Boolean) v ? 1 : 0);
            else if (v instanceof Date) cv.put(key, ((Date) v).getTime());
            else if (v instanceof byte[]) cv.put(key, (byte[]) v);
            else if (v instanceof Float || v instanceof Double) cv.put(key, ((Number) v).doubleValue());
            else if (v instanceof Number) cv.put(key, ((Number) v).longValue());
            else cv.put(key, v.toString());
        }

        Object entity(Cursor c) throws Exception {
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object entity = constructor.newInstance();
            set(entity, id, c, c.getColumnIndex(idColumn));
            for (Map.Entry<String, Field> e : columns.entrySet()) {
                set(entity, e.getValue(), c, c.getColumnIndex(e.getKey()));
            }
            return entity;
        }

        private static void set(Object entity, Field f, Cursor c, int i) throws IllegalAccessException {
            if (i < 0 || c.isNull(i)) {
                if (!f.getType().isPrimitive()) f.set(entity, null);
                return;
            }
            Class<?> t = f.getType();
            if (t == String.class) f.set(entity, c.getString(i));
            else if (t == int.class || t == Integer.class) f.set(entity, c.getInt(i));
            else if (t == long.class || t == Long.class) f.set(entity, c.getLong(i));
            else if (t == short.class || t == Short.class) f.set(entity, c.getShort(i));
            else if (t == byte.class || t == Byte.class) f.set(entity, (byte) c.getInt(i));
            else if (t == boolean.class || t == Boolean.class) f.set(entity, c.getInt(i) == 1);
            else if (t == float.class || t == Float.class) f.set(entity, c.getFloat(i));
            else if (t == double.class || t == Double.class) f.set(entity, c.getDouble(i));
            else if (t == char.class || t == Character.class) f.set(entity, c.getString(i).charAt(0));
            else if (t == byte[].class) f.set(entity, c.getBlob(i));
            else if (Date.class.isAssignableFrom(t)) f.set(entity, new Date(c.getLong(i)));
        }
    }
}
