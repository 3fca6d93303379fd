// Stand-in for DBFlow 4.x: Set, "UPDATE table SET column=value,...", completed by a Where.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.Query;

public class Set<T> implements WhereBase<T> {
    private final Query update;
    private final Class<T> table;
    private final SQLOperator[] conditions;

    Set(Query update, Class<T> table, SQLOperator... conditions) {
        this.update = update;
        this.table = table;
        this.conditions = conditions;
    }

    @Override
    public Class<T> getTable() {
        return table;
    }

    @Override
    public Query getQueryBuilderBase() {
        return update;
    }

    @Override
    public String getQuery() {
        StringBuilder query = new StringBuilder(update.getQuery()).append(" SET ");
        for (int i = 0; i < conditions.length; i++) {
            if (i > 0) {
                query.append(",");
            }
            conditions[i].appendConditionToQuery(query);
        }
        return query.toString();
    }
}
