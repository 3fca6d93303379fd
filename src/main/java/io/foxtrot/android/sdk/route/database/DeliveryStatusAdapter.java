/*
 * Describes to DBFlow a query model, RouteDatabaseRecord, with the columns waypoint_id,
 * delivery_id, timestamp and delivery_status. The constructor takes the Date converter from the
 * database holder. The timestamp property reaches that converter through the adapter instance that
 * FlowManager returns. loadFromCursor reads each column by name from a result row.
 */
package io.foxtrot.android.sdk.route.database;

import com.raizlabs.android.dbflow.converter.DateConverter;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;

import java.util.Date;

public final class DeliveryStatusAdapter extends com.raizlabs.android.dbflow.structure.QueryModelAdapter {

    /**
     * Converter for the timestamp column, taken from the holder's converters for Date. The cast
     * requires that converter to be a DateConverter.
     */
    private final DateConverter timestampConverter;

    static {
        new Property(RouteDatabaseRecord.class, "waypoint_id");
        new Property(RouteDatabaseRecord.class, "delivery_id");
        new TypeConvertedProperty<>(RouteDatabaseRecord.class, "timestamp", true,
            new TypeConvertedProperty.TypeConverterGetter() {
                @Override
                public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> databaseDefinition) {
                    // Assumes FlowManager's instance adapter for the given class is a
                    // DeliveryStatusAdapter; any other adapter fails the cast with
                    // ClassCastException.
                    return ((DeliveryStatusAdapter) FlowManager.getInstanceAdapter(databaseDefinition)).timestampConverter;
                }
            });
        new Property(RouteDatabaseRecord.class, "delivery_status");
    }

    public DeliveryStatusAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder ref, DatabaseDefinition holderRef) {
        super(holderRef);
        timestampConverter = (DateConverter) ref.getTypeConverterForClass(Date.class);
    }

    @Override
    public final Class<RouteDatabaseRecord> getModelClass() {
        return RouteDatabaseRecord.class;
    }

    @Override
    public void loadFromCursor(com.raizlabs.android.dbflow.structure.database.FlowCursor cursor, Object model) {
        cursor.getStringOrDefault("waypoint_id");
        cursor.getStringOrDefault("delivery_id");
        int columnIndex = cursor.getColumnIndex("timestamp");
        // A missing column gives index -1 and a SQL NULL has no long value, so in both cases the
        // converter receives null and getLong is never called.
        if (columnIndex != -1 && !cursor.isNull(columnIndex)) {
            timestampConverter.getModelValue(cursor.getLong(columnIndex));
        } else {
            timestampConverter.getModelValue(null);
        }
        cursor.getStringOrDefault("delivery_status");
    }

    @Override
    public Object newInstance() {
        return new RouteDatabaseRecord();
    }
}
