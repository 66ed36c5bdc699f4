/*
 * Opens one shared SQLite database, presage.db, at version 1 and creates its tables the first time
 * it is created. There is one key/value table for each profig name, plus aaid, settings and
 * apikey. putKeyValue picks its table from the row's own k value, so one string names both the
 * table and the row. deleteProfig empties only the profig tables and leaves aaid, settings and
 * apikey as they are.
 */
package io.presage.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * <p>The SDK's database: one key/value table (<code>k</code>, <code>v</code>) for each profig value
 * and for the AAID, the API keys by package, and the settings</p>
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * The same names drive both creation and deleteProfig; since onCreate runs only when the file
     * is first created, a name added here is missing from existing databases.
     */
    private static final String[] PROFIG_TABLES = {
            "data_optin_v21", "ads_timeout", "raw_string", "ads_optin", "launch_optin"
    };

    private static DatabaseHelper instance = null;

    private DatabaseHelper(Context context) {
        super(context, "presage.db", null, 1);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // Holds the application context, so the singleton keeps no activity alive.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : PROFIG_TABLES) {
            db.execSQL("CREATE TABLE " + table + " (k TEXT PRIMARY KEY NOT NULL, v)");
        }
        db.execSQL("CREATE TABLE aaid (k TEXT PRIMARY KEY NOT NULL, v)");
        db.execSQL("CREATE TABLE settings (k TEXT PRIMARY KEY NOT NULL, v)");
        // Unlike the others, this table is keyed by package name.
        db.execSQL("CREATE TABLE apikey (package TEXT PRIMARY KEY NOT NULL, apikey TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    public Cursor queryTable(String table) {
        // Returns all rows and columns; the caller owns the cursor and must close it.
        return getDatabase().query(table, null, null, null, null, null, null);
    }

    /** Stores the row in the key/value table that its key <code>k</code> names. */
    public long putKeyValue(ContentValues values) {
        // replace inserts, or overwrites on a primary-key clash, and returns the row id or -1.
        // Example: {k:"ads_timeout", v:30} goes to table ads_timeout, replacing its row with k
        // "ads_timeout".
        return getDatabase().replace(values.getAsString("k"), null, values);
    }

    public void deleteProfig() {
        SQLiteDatabase db = getDatabase();
        for (String table : PROFIG_TABLES) {
            // A null where clause deletes every row; the tables themselves stay.
            db.delete(table, null, null);
        }
    }
}
