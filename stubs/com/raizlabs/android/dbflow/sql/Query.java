// Stand-in for DBFlow 4.x: Query, anything that renders to an SQL statement.
package com.raizlabs.android.dbflow.sql;

public interface Query {
    String getQuery();
}
