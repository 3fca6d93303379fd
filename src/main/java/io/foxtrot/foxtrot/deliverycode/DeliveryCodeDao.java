/*
 * Persists delivery codes, each a code and message pair, in the SQLite table defined by
 * `DeliveryCodeDbHelper`. `saveAll` replaces the table contents: it clears the table, then inserts
 * each valid code. `loadAll` reads every row back, sorted by code ascending. Each operation opens
 * its own database handle from the helper and closes it with try-with-resources.
 */
package io.foxtrot.foxtrot.deliverycode;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.base.Strings;

import io.foxtrot.common.core.models.route.DeliveryCode;
import io.foxtrot.foxtrot.bugtracker.Bugs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** {@link DeliveryCodeStore} implementation that persists known {@link DeliveryCode}s in a local SQLite db. */
public class DeliveryCodeDao implements DeliveryCodeStore {
    private final DeliveryCodeDbHelper helper;

    public DeliveryCodeDao(Context context) {
        helper = new DeliveryCodeDbHelper(context);
    }

    @Override
    public void clear() {
        try (SQLiteDatabase db = helper.getWritableDatabase()) {
            // A null where clause deletes every row in the table.
            db.delete(DeliveryCodeDbHelper.delivery_codes._TABLE_NAME, null, null);
        }
    }

    @Override
    public List<DeliveryCode> loadAll() {
        // A null projection selects all columns. Rows are sorted by the code column in ascending
        // text order.
        try (SQLiteDatabase db = helper.getReadableDatabase();
             Cursor cursor = db.query(
                     DeliveryCodeDbHelper.delivery_codes._TABLE_NAME,
                     null,
                     null,
                     null,
                     null,
                     null,
                     DeliveryCodeDbHelper.delivery_codes._COLUMN_NAME_CODE + " ASC"
             );
        ) {
            List<DeliveryCode> knownCodes = new ArrayList<>();

            if (cursor.getCount() == 0) {
                return knownCodes;
            }

            // The cursor starts before the first row, so `moveToNext` visits each row exactly
            // once.
            while (cursor.moveToNext()) {
                DeliveryCode.Builder builder = DeliveryCode.builder();
                // `getColumnIndexOrThrow` throws `IllegalArgumentException` if a column is absent
                // from the result.
                builder.setCode(cursor.getString(cursor.getColumnIndexOrThrow(DeliveryCodeDbHelper.delivery_codes._COLUMN_NAME_CODE)));
                builder.setMessage(cursor.getString(cursor.getColumnIndexOrThrow(DeliveryCodeDbHelper.delivery_codes._COLUMN_NAME_MESSAGE)));
                knownCodes.add(builder.build());
            }

            return knownCodes;
        }
    }

    @Override
    public void saveAll(Set<DeliveryCode> codes) {
        // Clearing first means codes missing from the new set disappear, and an empty set leaves
        // the table empty.
        clear();

        for (DeliveryCode code : codes) {
            // A code with a null or empty code or message would break the NOT NULL columns. It is
            // reported to the bug tracker and skipped, and the other codes are still saved.
            if (Strings.isNullOrEmpty(code.getCode()) || Strings.isNullOrEmpty(code.getMessage())) {
                Bugs.getDefaultTracker().reportException(new IOException("Invalid delivery code: " + code.toString()));
                continue;
            }

            ContentValues values = new ContentValues();
            values.put(DeliveryCodeDbHelper.delivery_codes._COLUMN_NAME_CODE, code.getCode());
            values.put(DeliveryCodeDbHelper.delivery_codes._COLUMN_NAME_MESSAGE, code.getMessage());

            try (SQLiteDatabase db = helper.getWritableDatabase()) {
                // SQLite uses the null-column-hack argument only when `values` is empty, which
                // cannot happen here because both columns are always put.
                db.insert(
                        DeliveryCodeDbHelper.delivery_codes._TABLE_NAME,
                        DeliveryCodeDbHelper.delivery_codes._ID,
                        values
                );
            }
        }
    }
}
