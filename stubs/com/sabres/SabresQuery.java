// Stand-in for com.sabres.SabresQuery of the Sabres ORM (github tamir7/Sabres; not on Maven Central): a query on the
// table of one SabresObject class, with equal / not-equal filters and ascending / descending orders, run as SQL.
// whereNotEqualTo also matches rows where the key was never set. The "InBackground" calls run synchronously on the
// calling thread; callbacks are called before they return.
package com.sabres;

import android.database.Cursor;
import android.database.SQLException;

import java.util.ArrayList;
import java.util.List;

public class SabresQuery<T extends SabresObject> {
    private final Class<T> type;
    private final String table;
    private final List<String> conditions = new ArrayList<>();
    private final List<String> arguments = new ArrayList<>();
    private final List<String> orders = new ArrayList<>();
    private final List<Object[]> keys = new ArrayList<>();

    private SabresQuery(Class<T> type) {
        this.type = type;
        this.table = Sabres.tableName(type);
    }

    public static <T extends SabresObject> SabresQuery<T> getQuery(Class<T> type) {
        return new SabresQuery<>(type);
    }

    public SabresQuery<T> whereEqualTo(String key, Object value) {
        keys.add(new Object[]{key, value});
        if (value == null) {
            conditions.add(Sabres.quote(key) + " IS NULL");
        } else {
            conditions.add(Sabres.quote(key) + " = ?");
            arguments.add(argument(value));
        }
        return this;
    }

    public SabresQuery<T> whereNotEqualTo(String key, Object value) {
        keys.add(new Object[]{key, value});
        if (value == null) {
            conditions.add(Sabres.quote(key) + " IS NOT NULL");
        } else {
            conditions.add("(" + Sabres.quote(key) + " IS NULL OR " + Sabres.quote(key) + " != ?)");
            arguments.add(argument(value));
        }
        return this;
    }

    public SabresQuery<T> addAscendingOrder(String key) {
        keys.add(new Object[]{key, null});
        orders.add(Sabres.quote(key) + " ASC");
        return this;
    }

    public SabresQuery<T> addDescendingOrder(String key) {
        keys.add(new Object[]{key, null});
        orders.add(Sabres.quote(key) + " DESC");
        return this;
    }

    public List<T> find() throws SabresException {
        try {
            Cursor cursor = select("*");
            try {
                List<T> results = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    T object = type.getDeclaredConstructor().newInstance();
                    object.load(cursor);
                    results.add(object);
                }
                return results;
            } finally {
                cursor.close();
            }
        } catch (SQLException e) {
            throw new SabresException("find failed: " + table, e);
        } catch (ReflectiveOperationException e) {
            throw new SabresException("cannot create " + type.getName(), e);
        }
    }

    public void findInBackground(FindCallback<T> callback) {
        List<T> results = null;
        SabresException error = null;
        try {
            results = find();
        } catch (SabresException e) {
            error = e;
        }
        callback.done(results, error);
    }

    public void countInBackground(CountCallback callback) {
        Long count = null;
        SabresException error = null;
        try {
            Cursor cursor = select("COUNT(*)");
            try {
                count = cursor.moveToFirst() ? cursor.getLong(0) : 0L;
            } finally {
                cursor.close();
            }
        } catch (SQLException e) {
            error = new SabresException("count failed: " + table, e);
        }
        callback.done(count, error);
    }

    private Cursor select(String what) {
        for (Object[] key : keys) {
            Sabres.column(table, (String) key[0], key[1]);
        }
        StringBuilder sql = new StringBuilder("SELECT ").append(what).append(" FROM ").append(Sabres.quote(table));
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ").append(join(conditions, " AND "));
        }
        if (!orders.isEmpty() && !what.startsWith("COUNT")) {
            sql.append(" ORDER BY ").append(join(orders, ", "));
        }
        synchronized (Sabres.class) {
            return Sabres.database().rawQuery(sql.toString(), arguments.toArray(new String[0]));
        }
    }

    private static String join(List<String> parts, String separator) {
        StringBuilder out = new StringBuilder();
        for (String part : parts) {
            if (out.length() > 0) {
                out.append(separator);
            }
            out.append(part);
        }
        return out.toString();
    }

    private static String argument(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        return value.toString();
    }
}
