// Stand-in for com.sabres.SabresObject of the Sabres ORM (github tamir7/Sabres; not on Maven Central): the base of
// the app's data/db/Db* records. Values put into an object are saved as a row of its class's table (see Sabres).
// The "InBackground" calls run synchronously on the calling thread; callbacks are called before they return.
package com.sabres;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SabresObject {
    private static final String TAG = "Sabres";

    private final Map<String, Object> values = new HashMap<>();
    private long objectId;

    /** Creates the table of a record class up front (tables are also created on first use). */
    public static void registerSubclass(Class<? extends SabresObject> subclass) {
        Sabres.table(Sabres.tableName(subclass));
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }

    public int getInt(String key) {
        return (int) getLong(key);
    }

    public long getLong(String key) {
        Object value = values.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public boolean getBoolean(String key) {
        Object value = values.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            return "true".equalsIgnoreCase((String) value) || "1".equals(value);
        }
        return getLong(key) != 0;
    }

    /** Inserts the object (first save) or updates its row. */
    public void saveInBackground() {
        try {
            save();
        } catch (SQLException e) {
            Log.e(TAG, "save failed: " + getClass().getSimpleName(), e);
        }
    }

    private void save() {
        String table = Sabres.tableName(getClass());
        ContentValues row = new ContentValues();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Sabres.column(table, entry.getKey(), entry.getValue());
            putValue(row, entry.getKey(), entry.getValue());
        }
        synchronized (Sabres.class) {
            SQLiteDatabase db = Sabres.database();
            if (objectId == 0) {
                objectId = db.insertOrThrow(Sabres.quote(table), Sabres.OBJECT_ID, row);
            } else if (row.size() > 0) {
                db.update(Sabres.quote(table), row, Sabres.quote(Sabres.OBJECT_ID) + " = ?",
                        new String[]{String.valueOf(objectId)});
            }
        }
    }

    public static void deleteAllInBackground(List<? extends SabresObject> objects, DeleteCallback callback) {
        SabresException error = null;
        try {
            synchronized (Sabres.class) {
                SQLiteDatabase db = Sabres.database();
                db.beginTransaction();
                try {
                    if (objects != null) {
                        for (SabresObject object : objects) {
                            if (object.objectId == 0) {
                                continue;
                            }
                            String table = Sabres.tableName(object.getClass());
                            Sabres.table(table);
                            db.delete(Sabres.quote(table), Sabres.quote(Sabres.OBJECT_ID) + " = ?",
                                    new String[]{String.valueOf(object.objectId)});
                            object.objectId = 0;
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        } catch (SQLException e) {
            error = new SabresException("delete failed", e);
        }
        if (callback != null) {
            callback.done(error);
        }
    }

    /** Deletes every stored object of a class. */
    public static void deleteAllInBackground(Class<? extends SabresObject> type) {
        String table = Sabres.tableName(type);
        try {
            Sabres.table(table);
            Sabres.database().delete(Sabres.quote(table), null, null);
        } catch (SQLException e) {
            Log.e(TAG, "delete all failed: " + table, e);
        }
    }

    static void putValue(ContentValues row, String name, Object value) {
        String key = Sabres.quote(name);
        if (value == null) {
            row.putNull(key);
        } else if (value instanceof Boolean) {
            row.put(key, (Boolean) value ? 1L : 0L);
        } else if (value instanceof Float || value instanceof Double) {
            row.put(key, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            row.put(key, ((Number) value).longValue());
        } else {
            row.put(key, value.toString());
        }
    }

    /** Fills the object from the current row of a query on its table. */
    void load(Cursor cursor) {
        values.clear();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            String name = cursor.getColumnName(i);
            if (Sabres.OBJECT_ID.equals(name)) {
                objectId = cursor.getLong(i);
                continue;
            }
            switch (cursor.getType(i)) {
                case Cursor.FIELD_TYPE_INTEGER:
                    values.put(name, cursor.getLong(i));
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    values.put(name, cursor.getDouble(i));
                    break;
                case Cursor.FIELD_TYPE_STRING:
                    values.put(name, cursor.getString(i));
                    break;
                case Cursor.FIELD_TYPE_BLOB:
                    values.put(name, cursor.getBlob(i));
                    break;
                default:
                    break;
            }
        }
    }
}
