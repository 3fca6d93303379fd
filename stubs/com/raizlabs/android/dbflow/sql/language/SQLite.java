// Stand-in for DBFlow 4.x: SQLite, the static starting points of the query builders.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.Property;

public class SQLite {

    // SELECT COUNT(*)
    public static Select selectCountOf() {
        return new Select(new Property<>(null, NameAlias.rawBuilder("COUNT(*)").build()));
    }

    public static <T> From<T> delete(Class<T> table) {
        return new From<>(new Delete(), table);
    }
}
