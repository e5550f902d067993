// Stand-in for com.sabres.Sabres, the entry point of the Sabres ORM (github tamir7/Sabres; not on Maven Central).
// Sabres.initialize(Context) opens the SQLite store "sabres.db" on the application context. Each SabresObject
// subclass gets one table (named after the class) with an "objectId" key and one column per key put into it;
// columns are added as new keys appear. Calling initialize again (a new Application, e.g. the next Robolectric
// test) closes the old store and opens the one of the new context.
package com.sabres;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Sabres {
    static final String DATABASE_NAME = "sabres.db";
    static final String OBJECT_ID = "objectId";

    private static SQLiteOpenHelper helper;
    private static final Map<String, Set<String>> columns = new HashMap<>();

    private Sabres() {
    }

    public static synchronized void initialize(Context context) {
        if (helper != null) {
            helper.close();
        }
        columns.clear();
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    static synchronized SQLiteDatabase database() {
        if (helper == null) {
            throw new IllegalStateException("Sabres.initialize(Context) was not called");
        }
        return helper.getWritableDatabase();
    }

    static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    static String tableName(Class<?> type) {
        return type.getSimpleName();
    }

    /** Creates the table of a class if needed and returns its known columns. */
    static synchronized Set<String> table(String table) {
        Set<String> known = columns.get(table);
        if (known != null) {
            return known;
        }
        SQLiteDatabase db = database();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + quote(table) + " (" + quote(OBJECT_ID)
                + " INTEGER PRIMARY KEY AUTOINCREMENT)");
        known = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
        try {
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            while (cursor.moveToNext()) {
                known.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        columns.put(table, known);
        return known;
    }

    /** Adds a column for a key, typed after the first value seen for it (null: no declared type). */
    static synchronized void column(String table, String key, Object sample) {
        Set<String> known = table(table);
        if (known.contains(key)) {
            return;
        }
        String type = "";
        if (sample instanceof Boolean || sample instanceof Integer || sample instanceof Long
                || sample instanceof Short || sample instanceof Byte) {
            type = " INTEGER";
        } else if (sample instanceof Float || sample instanceof Double) {
            type = " REAL";
        } else if (sample != null) {
            type = " TEXT";
        }
        database().execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(key) + type);
        known.add(key);
    }
}
