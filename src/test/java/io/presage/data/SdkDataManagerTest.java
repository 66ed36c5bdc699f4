/*
 * Tests SdkDataManager's update, query and delete under Robolectric, keyed by DataType:
 * per-package API keys, key-value rows stored under k and v columns, and a setting written through
 * one type and read through another. Each test builds ContentValues from alternating name and
 * value arguments and reads one column from the first row of the returned cursor.
 */
package io.presage.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.presage.data.SdkDataManager.DataType;

@RunWith(RobolectricTestRunner.class)
public class SdkDataManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SdkDataManager manager = new SdkDataManager(context);

    /**
     * Arguments alternate name, value, name, value. An odd count throws
     * ArrayIndexOutOfBoundsException at the last name, and each value is stored as String.valueOf,
     * so 30 becomes "30" and null becomes "null".
     */
    private static ContentValues values(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return values;
    }

    /**
     * Returns null for an empty cursor and always closes the cursor, even when
     * getColumnIndexOrThrow throws on a missing column.
     */
    private static String readValue(Cursor c, String column) {
        try {
            return c.moveToFirst() ? c.getString(c.getColumnIndexOrThrow(column)) : null;
        } finally {
            c.close();
        }
    }

    @Test
    public void apiKeyWrittenByUpdateComesBackFromGetApiKeyAndQuery() {
        manager.update(DataType.APIKEY, values("package", "other.app", "apikey", "other-key"), null, null);
        manager.update(DataType.APIKEY, values("package", context.getPackageName(), "apikey", "old-key"), null, null);
        // This app's package is written twice, and getApiKey must return the later key. Another
        // package's row stays as it was and query still finds it.
        manager.update(DataType.APIKEY, values("package", context.getPackageName(), "apikey", "app-key"), null, null);

        assertEquals("app-key", SdkDataManager.getApiKey(context));
        assertEquals("other-key", readValue(manager.query(DataType.APIKEY, new String[] {"apikey"},
                "package = ?", new String[] {"other.app"}, null), "apikey"));
    }

    @Test
    public void keyValueRowIsReadByItsQueryAndRemovedByDelete() {
        manager.update(DataType.PROFIG, values("k", "ads_timeout", "v", 30), null, null);
        manager.update(DataType.AAID, values("k", "aaid", "v", "ad-id"), null, null);
        // The row written through PROFIG under k "ads_timeout" is read back through ADS_TIMEOUT.
        assertEquals("30", readValue(manager.query(DataType.ADS_TIMEOUT, null, null, null, null), "v"));

        // Deleting PROFIG removes the ads_timeout row but leaves the AAID row.
        manager.delete(DataType.PROFIG, null, null);

        assertNull(readValue(manager.query(DataType.ADS_TIMEOUT, null, null, null, null), "v"));
        assertEquals("ad-id", readValue(manager.query(DataType.AAID, null, null, null, null), "v"));
    }

    @Test
    public void updateWithOtherThanExactlyKAndVChangesNothing() {
        // A k without a v is rejected: update returns 0, and the query types for those keys then
        // find no rows.
        assertEquals(0, manager.update(DataType.PROFIG, values("k", "raw_string"), null, null));
        assertEquals(0, manager.update(DataType.AAID, values("k", "launch_optin"), null, null));

        assertEquals(0, manager.query(DataType.PROFIG_JSON, null, null, null, null).getCount());
        assertEquals(0, manager.query(DataType.LAUNCH_OPTIN, null, null, null, null).getCount());
    }

    @Test
    public void settingWrittenThroughSettingsPathIsReadAsSetting() {
        assertEquals(1, manager.update(DataType.SETTINGS_PATH, values("k", "mode", "v", "a"), null, null));
        // The second update finds the row with the k = ? selection, changes only v and reports one
        // row changed.
        assertEquals(1, manager.update(DataType.SETTINGS_PATH, values("v", "b"), "k = ?", new String[] {"mode"}));

        assertEquals("b", readValue(manager.query(DataType.SETTING, new String[] {"v"}, "k = ?",
                new String[] {"mode"}, null), "v"));
    }
}
