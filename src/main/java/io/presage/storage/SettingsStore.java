package io.presage.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * <p>The SDK's settings: key/value rows (<code>k</code>, <code>v</code>) of the table
 * <code>settings</code> in the SDK's database</p>
 */
public class SettingsStore {
    /**
     * One store per process, created on the first getInstance call.
     */
    private static SettingsStore instance = null;

    private final DatabaseHelper dbHelper;

    private SettingsStore(DatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Synchronized so that callers arriving together share one store. Only the first call's
     * context is used; later calls get the first store whatever context they pass.
     */
    public static synchronized SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore(DatabaseHelper.getInstance(context));
        }
        return instance;
    }

    public Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return dbHelper.getDatabase().query("settings", projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    /** Updates the selected rows, or adds the values as a new row when none is selected. */
    public int update(ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getDatabase();
        int count = db.update("settings", values, selection, selectionArgs);
        // No row matched, so the values are inserted as a new row. insert returns -1 when it
        // fails, and the method then returns 0, just as when nothing was written.
        if (count == 0 && db.insert("settings", null, values) != -1) {
            count = 1;
        }
        return count;
    }
}
