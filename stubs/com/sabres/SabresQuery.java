// Stand-in for com.sabres.SabresQuery of the Sabres ORM (github tamir7/Sabres; not on Maven Central): a query on the
// table of one SabresObject class, with equal / not-equal filters and ascending / descending orders, run as SQL.
// whereNotEqualTo also matches rows where the key was never set. The "InBackground" calls run synchronously on the
// calling thread; callbacks are called before they return.
package com.sabres;

import android.database.Cursor;
import android.database.SQLException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SabresQuery<T extends SabresObject> {
    private final Class<T> type;
    private final String table;
    private final List<Object[]> conditions = new ArrayList<>();
    private final List<String[]> orders = new ArrayList<>();

    private SabresQuery(Class<T> type) {
        this.type = type;
        this.table = Sabres.tableName(type);
    }

    public static <T extends SabresObject> SabresQuery<T> getQuery(Class<T> type) {
        return new SabresQuery<>(type);
    }

    public SabresQuery<T> whereEqualTo(String key, Object value) {
        conditions.add(new Object[]{key, value, true});
        return this;
    }

    public SabresQuery<T> whereNotEqualTo(String key, Object value) {
        conditions.add(new Object[]{key, value, false});
        return this;
    }

    public SabresQuery<T> addAscendingOrder(String key) {
        orders.add(new String[]{key, "ASC"});
        return this;
    }

    public SabresQuery<T> addDescendingOrder(String key) {
        orders.add(new String[]{key, "DESC"});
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

    /**
     * Builds the SQL. A key that no saved object ever had is null in every row; numbers and booleans are written
     * as literals so that they compare as numbers, strings are bound.
     */
    private Cursor select(String what) {
        synchronized (Sabres.class) {
            Set<String> known = Sabres.table(table);
            List<String> where = new ArrayList<>();
            List<String> arguments = new ArrayList<>();
            for (Object[] condition : conditions) {
                String key = (String) condition[0];
                Object value = condition[1];
                boolean equal = (Boolean) condition[2];
                if (!known.contains(key)) {
                    where.add((value == null) == equal ? "1" : "0");
                    continue;
                }
                String column = Sabres.quote(key);
                if (value == null) {
                    where.add(column + (equal ? " IS NULL" : " IS NOT NULL"));
                    continue;
                }
                String operand;
                if (value instanceof Boolean) {
                    operand = (Boolean) value ? "1" : "0";
                } else if (value instanceof Number) {
                    operand = value.toString();
                } else {
                    operand = "?";
                    arguments.add(value.toString());
                }
                where.add(equal ? column + " = " + operand
                        : "(" + column + " IS NULL OR " + column + " != " + operand + ")");
            }
            if ("*".equals(what)) {   // named columns: a cached "SELECT *" would keep the columns from before an ALTER TABLE
                List<String> names = new ArrayList<>();
                for (String name : known) {
                    names.add(Sabres.quote(name));
                }
                what = join(names, ", ");
            }
            StringBuilder sql = new StringBuilder("SELECT ").append(what).append(" FROM ")
                    .append(Sabres.quote(table));
            if (!where.isEmpty()) {
                sql.append(" WHERE ").append(join(where, " AND "));
            }
            List<String> orderBy = new ArrayList<>();
            for (String[] parts : orders) {
                if (known.contains(parts[0])) {
                    orderBy.add(Sabres.quote(parts[0]) + " " + parts[1]);
                }
            }
            if (!orderBy.isEmpty() && !what.startsWith("COUNT")) {
                sql.append(" ORDER BY ").append(join(orderBy, ", "));
            }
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
}
