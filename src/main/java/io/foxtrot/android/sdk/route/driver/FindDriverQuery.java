/*
 * Stateless Function that selects the first FlowDriver row and wraps it in an Optional. The
 * DatabaseDefinition argument is cast but not used by the query.
 */
package io.foxtrot.android.sdk.route.driver;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.From;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import io.foxtrot.android.sdk.models.FlowDriver;
import io.foxtrot.deps.annimon.stream.Optional;
import io.foxtrot.deps.annimon.stream.function.Function;

public final class FindDriverQuery implements Function {
    public static final FindDriverQuery INSTANCE = new FindDriverQuery();

    private FindDriverQuery() {
    }


    public final Object apply(Object obj) {
        DatabaseDefinition database = (DatabaseDefinition) obj;
        // A Select with no properties takes all columns of the FlowDriver table.
        IProperty[] properties = new IProperty[0];
        Select select = new Select(properties);
        // querySingle returns null when the table is empty. ofNullable turns that into an empty
        // Optional, ready for orElseThrow or ifPresent.
        return Optional.ofNullable(new From<>(select, FlowDriver.class).querySingle());
    }
}
