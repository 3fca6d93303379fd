// Stand-in for DBFlow 4.x: SQLite, the static starting points of the query builders.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

public class SQLite {

    // SELECT COUNT(*) (or COUNT of the given columns)
    public static Select selectCountOf(IProperty... properties) {
        StringBuilder count = new StringBuilder("COUNT(");
        if (properties.length == 0) {
            count.append("*");
        }
        for (int i = 0; i < properties.length; i++) {
            count.append(i > 0 ? "," : "").append(properties[i].getQuery());
        }
        return new Select(new Property<>(null, NameAlias.rawBuilder(count.append(")").toString()).build()));
    }

    public static <T> From<T> delete(Class<T> table) {
        return new From<>(new Delete(), table);
    }
}
