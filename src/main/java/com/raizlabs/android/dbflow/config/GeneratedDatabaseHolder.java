// Stand-in for the DatabaseHolder that DBFlow's annotation processor generates into the app (FlowManager.init()
// loads it by this name): the type converters the adapters ask for and the app's one database, "foxtrot".
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.DateConverter;

import java.util.Date;

public final class GeneratedDatabaseHolder extends DatabaseHolder {
    public GeneratedDatabaseHolder() {
        typeConverters.put(Boolean.class, new BooleanConverter());
        typeConverters.put(Date.class, new DateConverter());
        new DatabaseMigrations_Database(this);
    }
}
