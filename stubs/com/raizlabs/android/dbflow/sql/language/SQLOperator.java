// Stand-in for DBFlow 4.x: SQLOperator, one condition of a WHERE, ON or SET clause.
package com.raizlabs.android.dbflow.sql.language;

public interface SQLOperator {
    void appendConditionToQuery(StringBuilder queryBuilder);
}
