/*
 * Stands in for lidroid xUtils 2's Selector, which no registry serves: the SELECT of one entity's
 * table with its WHERE terms, ORDER BY, LIMIT and OFFSET, run by DbUtils.findAll/findFirst.
 */
package com.lidroid.xutils.db.sqlite;

public class Selector {
    private final Class<?> entityType;
    private WhereBuilder where;
    private final StringBuilder orderBy = new StringBuilder();
    private int limit = -1;
    private int offset = -1;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public Selector where(String columnName, String op, Object value) {
        where = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        where.and(columnName, op, value);
        return this;
    }

    public Selector orderBy(String columnName) {
        return orderBy(columnName, false);
    }

    public Selector orderBy(String columnName, boolean desc) {
        orderBy.append(orderBy.length() > 0 ? ", " : "").append(columnName).append(desc ? " DESC" : " ASC");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    public WhereBuilder getWhere() {
        return where;
    }

    /** The part after "FROM table": where, order, limit and offset. */
    public String tail() {
        return (where == null ? "" : " WHERE " + where.getSql())
                + (orderBy.length() == 0 ? "" : " ORDER BY " + orderBy)
                + (limit < 0 ? "" : " LIMIT " + limit + (offset < 0 ? "" : " OFFSET " + offset));
    }
}
