/*
 * Owns the app's single invoices SQLite database at schema version 2 and wraps its writable handle
 * in the DatabaseTransaction that the DAO uses. The schema has an invoices table, an invoice_items
 * table tied to it by a deferred, cascading foreign key, and a per-route fetch status table.
 * Foreign keys are switched on each time the database is opened writable.
 */
package io.foxtrot.invoices.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import io.foxtrot.android.sdk.route.DatabaseTransaction;
import io.foxtrot.android.sdk.route.DatabaseTransactions;

public class InvoicesDbHelper extends SQLiteOpenHelper
{
    /**
     * Created lazily and guarded by the synchronized getInstance.
     */
    private static InvoicesDbHelper instance;

    private final DatabaseTransaction database;

    private InvoicesDbHelper(Context context)
    {
        super(context, "invoices.db", null, 2);
        // getWritableDatabase opens the file right here, so onCreate or onUpgrade and then onOpen
        // run during construction.
        this.database = DatabaseTransactions.create(getWritableDatabase());
    }

    public static synchronized InvoicesDbHelper getInstance(Context context)
    {
        if (instance == null)
        {
            // The application context keeps the helper from holding the caller's context for its
            // whole lifetime.
            instance = new InvoicesDbHelper(context.getApplicationContext());
        }

        return instance;
    }

    public DatabaseTransaction getDatabase()
    {
        return database;
    }

    @Override
    public void onCreate(final SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE invoices (_id TEXT PRIMARY KEY NOT NULL,fox_id INTEGER,route_id TEXT NOT NULL,waypoint_id TEXT NOT NULL,payment_method TEXT NOT NULL,name_attributes TEXT NOT NULL)");
        // Because the key is deferred, an item may be inserted before its invoice in the same
        // transaction, and the check happens at commit. Deleting an invoice, or changing its _id,
        // cascades to its items.
        db.execSQL("CREATE TABLE invoice_items (_id TEXT PRIMARY KEY NOT NULL,fox_id INTEGER,delivery_id TEXT NOT NULL,invoice_id TEXT NOT NULL,sku TEXT NOT NULL,name TEXT NOT NULL,quantity REAL NOT NULL,total_price_cents INTEGER NOT NULL,currency TEXT NOT NULL,display_unit_of_measure TEXT, FOREIGN KEY (invoice_id) REFERENCES invoices(_id) ON UPDATE CASCADE ON DELETE CASCADE DEFERRABLE INITIALLY DEFERRED)");
        db.execSQL("CREATE INDEX IF NOT EXISTS invoices_wpt_id ON invoices(waypoint_id)");
        db.execSQL("CREATE INDEX IF NOT EXISTS invoice_item_inv_id_id ON invoice_items(invoice_id)");
        db.execSQL("CREATE TABLE invoice_fetch_status (route_id TEXT PRIMARY KEY NOT NULL,status TEXT NOT NULL)");
    }

    @Override
    public void onOpen(SQLiteDatabase db)
    {
        super.onOpen(db);

        if (!db.isReadOnly())
        {
            // Enable foreign key constraints
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion)
    {
        if (oldVersion < 2)
        {
            // Version 1 files lack this column; rows that already exist get NULL in it.
            db.execSQL("ALTER TABLE invoice_items ADD COLUMN display_unit_of_measure TEXT");
        }
    }
}
