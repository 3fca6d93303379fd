/*
 * Declares the SQLite database file and schema version, and creates the `delivery_codes` table
 * with an integer primary key plus non-null code and message text columns.
 */
package io.foxtrot.foxtrot.deliverycode;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

/**
 * {@link SQLiteOpenHelper} implementation for the Foxtrot application db.
 */
public class DeliveryCodeDbHelper extends SQLiteOpenHelper {
    private static final String NAME = "ft_app.db";
    private static final int VERSION = 1;

    public DeliveryCodeDbHelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + delivery_codes._TABLE_NAME + " ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY NOT NULL,"
                + delivery_codes._COLUMN_NAME_CODE + " TEXT NOT NULL,"
                + delivery_codes._COLUMN_NAME_MESSAGE + " TEXT NOT NULL "
                + ")");
    }

    /**
     * This has no steps: raising `VERSION` calls it on existing databases but leaves their tables
     * as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The table of known {@link io.foxtrot.common.core.models.route.DeliveryCode}s. */
    public static class delivery_codes implements BaseColumns {
        /**
         * Table and column names shared with `DeliveryCodeDao`. The row id column name comes from
         * `BaseColumns._ID`.
         */
        public static final String _TABLE_NAME = "delivery_codes";
        public static final String _COLUMN_NAME_CODE = "code";
        public static final String _COLUMN_NAME_MESSAGE = "message";
    }
}
