// Stand-in for DBFlow 4.x: IProperty, a column (or column expression) of a table as it appears in SQL.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
    String getQuery();
}
