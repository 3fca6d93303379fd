// Stand-in for DBFlow 4.x: Property, a table's column; builds the conditions on it (eq/is, greaterThan, in).
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.Operator;

import java.util.Collection;

public class Property<T> implements IProperty {
    protected final Class<?> table;
    protected final NameAlias nameAlias;
    protected final boolean withTable;

    public Property(Class<?> table, String columnName) {
        this(table, NameAlias.rawBuilder("`" + columnName + "`").build());
    }

    public Property(Class<?> table, NameAlias nameAlias) {
        this(table, nameAlias, false);
    }

    protected Property(Class<?> table, NameAlias nameAlias, boolean withTable) {
        this.table = table;
        this.nameAlias = nameAlias;
        this.withTable = withTable;
    }

    // table.* of the given table
    public static <T> Property<T> allProperty(Class<?> table) {
        return new Property<T>(table, NameAlias.rawBuilder("*").build()).withTable();
    }

    // The same column, qualified with its table name.
    public Property<T> withTable() {
        return new Property<>(table, nameAlias, true);
    }

    public Operator<T> eq(T value) {
        return Operator.op(this, "=", value);
    }

    public Operator<T> eq(IProperty property) {
        return Operator.op(this, "=", property);
    }

    public Operator<T> is(T value) {
        return Operator.op(this, "=", value);
    }

    public Operator<T> greaterThan(T value) {
        return Operator.op(this, ">", value);
    }

    public Operator<T> in(Collection<?> values) {
        return Operator.in(this, values);
    }

    @Override
    public String getQuery() {
        return withTable ? FlowManager.getTableName(table) + "." + nameAlias.getQuery() : nameAlias.getQuery();
    }
}
