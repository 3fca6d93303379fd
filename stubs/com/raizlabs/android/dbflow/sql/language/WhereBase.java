// Stand-in for DBFlow 4.x: WhereBase, what a Where clause is appended to (a From or a Set).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.Query;

public interface WhereBase<T> extends Query {

    Class<T> getTable();

    // The statement the query starts with (Select, Delete or Update)
    Query getQueryBuilderBase();
}
