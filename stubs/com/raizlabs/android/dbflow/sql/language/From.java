// Stand-in for DBFlow 4.x: From, "<select/delete> FROM table [joins]".
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.Query;

import java.util.ArrayList;
import java.util.List;

public class From<T> extends BaseModelQueriable<T> implements WhereBase<T> {
    private final Query queryBase;
    private final List<Join<?, T>> joins = new ArrayList<>();

    public From(Query queryBase, Class<T> table) {
        super(table);
        this.queryBase = queryBase;
    }

    public <J> Join<J, T> innerJoin(Class<J> table) {
        return join(table, "INNER");
    }

    public <J> Join<J, T> leftOuterJoin(Class<J> table) {
        return join(table, "LEFT OUTER");
    }

    private <J> Join<J, T> join(Class<J> table, String type) {
        Join<J, T> join = new Join<>(this, table, type);
        joins.add(join);
        return join;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    public Where<T> limit(int count) {
        return where().limit(count);
    }

    @Override
    public Query getQueryBuilderBase() {
        return queryBase;
    }

    @Override
    public String getQuery() {
        StringBuilder query = new StringBuilder(queryBase.getQuery()).append(" FROM ")
                .append(FlowManager.getTableName(getTable()));
        for (Join<?, T> join : joins) {
            query.append(" ").append(join.getQuery());
        }
        return query.toString();
    }
}
