// Stand-in for DBFlow 4.x: Operator, "column <operation> value". Values are written into the SQL as literals:
// strings quoted and escaped, booleans as 1/0, dates as epoch milliseconds, properties as their column names.
package com.raizlabs.android.dbflow.sql.language;

import android.database.DatabaseUtils;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.Collection;
import java.util.Date;

public class Operator<T> implements SQLOperator {
    private final IProperty column;
    private final String operation;
    private final String value;

    Operator(IProperty column, String operation, String value) {
        this.column = column;
        this.operation = operation;
        this.value = value;
    }

    public static <T> Operator<T> op(IProperty column, String operation, Object value) {
        return new Operator<>(column, operation, convertValueToString(value));
    }

    public static <T> Operator<T> in(IProperty column, Collection<?> values) {
        StringBuilder list = new StringBuilder("(");
        for (Object value : values) {
            if (list.length() > 1) {
                list.append(",");
            }
            list.append(convertValueToString(value));
        }
        return new Operator<>(column, " IN ", list.append(")").toString());
    }

    public static String convertValueToString(Object value) {
        if (value == null) {
            return "NULL";
        } else if (value instanceof IProperty) {
            return ((IProperty) value).getQuery();
        } else if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        } else if (value instanceof Number) {
            return String.valueOf(value);
        } else if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        } else if (value instanceof Enum) {
            return DatabaseUtils.sqlEscapeString(((Enum<?>) value).name());
        }
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    @Override
    public void appendConditionToQuery(StringBuilder queryBuilder) {
        queryBuilder.append(column.getQuery()).append(operation).append(value);
    }
}
