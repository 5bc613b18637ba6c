// Stand-in for LitePal's storage layer (its table manager and CRUD handlers): one SQLite database,
// a table per entity class made from the class's String fields by reflection (the one entity,
// PhotoBackupEntity, has only those), rows read back into new objects. Used by LitePal,
// FluentQuery and crud.LitePalSupport only.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class LitePalDb {

    private static final String DB_NAME = "litepal.db";
    private static final String ID = "id";

    private static Context context;
    private static SQLiteDatabase db;
    /** Entity classes whose table has been made in the open database. */
    private static final Set<Class<?>> tables = new HashSet<>();

    private LitePalDb() {
    }

    /** Keeps the application context; a new application (a new process or test) gets its own database. */
    static synchronized void init(Context c) {
        Context app = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        if (app == context) {
            return;
        }
        if (db != null) {
            db.close();
        }
        db = null;
        tables.clear();
        context = app;
    }

    public static synchronized boolean save(LitePalSupport model) {
        Class<?> cls = model.getClass();
        SQLiteDatabase d = open(cls);
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(cls)) {
                values.put(f.getName(), (String) f.get(model));
            }
            Field baseObjId = LitePalSupport.class.getDeclaredField("baseObjId");
            baseObjId.setAccessible(true);
            long id = baseObjId.getLong(model);
            if (id > 0 && d.update(quote(table(cls)), values, ID + " = ?", new String[]{String.valueOf(id)}) > 0) {
                return true;
            }
            id = d.insert(quote(table(cls)), ID, values);
            if (id == -1) {
                return false;
            }
            baseObjId.setLong(model, id);
            return true;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static synchronized <T> List<T> find(Class<T> cls, String where, String[] args) {
        SQLiteDatabase d = open(cls);
        List<T> list = new ArrayList<>();
        List<Field> columns = columns(cls);
        try (Cursor c = d.query(quote(table(cls)), null, where, args, null, null, ID)) {
            Constructor<T> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            Field baseObjId = LitePalSupport.class.getDeclaredField("baseObjId");
            baseObjId.setAccessible(true);
            while (c.moveToNext()) {
                T model = constructor.newInstance();
                for (Field f : columns) {
                    f.set(model, c.getString(c.getColumnIndexOrThrow(f.getName())));
                }
                baseObjId.setLong(model, c.getLong(c.getColumnIndexOrThrow(ID)));
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    /** Opens the database and makes the class's table. */
    private static SQLiteDatabase open(Class<?> cls) {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        if (db == null) {
            db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }
        // Tables are made on first use of each class, without the litepal.xml mapping list and
        // version upgrades that LitePal uses.
        if (tables.add(cls)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table(cls)))
                    .append(" (").append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(cls)) {
                sql.append(", ").append(quote(f.getName())).append(" TEXT");
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    private static String table(Class<?> cls) {
        return cls.getSimpleName();
    }

    private static String quote(String name) {
        return '"' + name + '"';
    }

    /** Stored fields: the class's own String instance fields. */
    private static List<Field> columns(Class<?> cls) {
        List<Field> fields = new ArrayList<>();
        for (Field f : cls.getDeclaredFields()) {
            // Only String fields become columns, all as TEXT, unlike LitePal, which also stores
            // numeric, boolean and date fields in typed columns.
            if (!Modifier.isStatic(f.getModifiers()) && f.getType() == String.class) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }
}
