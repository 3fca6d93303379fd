// Stand-in for DBFlow 4.x: Join, "<type> JOIN table ON conditions" added to a From.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.Query;

public class Join<TModel, TFromModel> implements Query {
    private final From<TFromModel> from;
    private final Class<TModel> table;
    private final String type;
    private final OperatorGroup onGroup = new OperatorGroup();

    Join(From<TFromModel> from, Class<TModel> table, String type) {
        this.from = from;
        this.table = table;
        this.type = type;
    }

    public From<TFromModel> on(SQLOperator... onConditions) {
        for (SQLOperator condition : onConditions) {
            onGroup.and(condition);
        }
        return from;
    }

    @Override
    public String getQuery() {
        StringBuilder query = new StringBuilder(type).append(" JOIN ").append(FlowManager.getTableName(table)).append(" ON ");
        onGroup.appendConditionToQuery(query);
        return query.toString();
    }
}
