/*
 * Routes reads and writes of SDK data by DataType. query answers version, build and data opt-in
 * from fixed in-memory cursors, reads most other types from a single table through DatabaseHelper,
 * and passes SETTING to SettingsStore. update and delete handle a smaller set of types. getApiKey
 * builds its own instance and runs an APIKEY query filtered by the app's package name.
 */
package io.presage.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteQueryBuilder;

import io.presage.log.Logger;
import io.presage.storage.DatabaseHelper;
import io.presage.storage.SettingsStore;

public class SdkDataManager {
	public static final String TAG = SdkDataManager.class.getSimpleName();

	private DatabaseHelper dbHelper = null;

    private SettingsStore settingsStore = null;

	public SdkDataManager(Context context) {
		dbHelper = DatabaseHelper.getInstance(context);
        settingsStore = SettingsStore.getInstance(context);
	}

	public enum DataType {
		SDK_VERSION, SDK_BUILD,
        PROFIG, ADS_TIMEOUT, DATA_OPTIN_ABOVE_V_2_1, DATA_OPTIN,
        PROFIG_JSON, AAID, ADS_OPTIN, LAUNCH_OPTIN, MY_PROFIG_APIKEY,
        SETTING, APIKEY, SETTINGS_PATH
	}

	/**
	 * Returns null for a null type and for types with no branch here, such as PROFIG or
	 * SETTINGS_PATH, so callers must check for null. Only SETTING and APIKEY use the projection,
	 * selection and sort arguments; the other table-backed types read a whole table.
	 */
	public Cursor query(DataType type, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        if (type != null) {
            if (type == DataType.SDK_VERSION) {
                MatrixCursor simpleCursor = new MatrixCursor(new String[] {
                        "sdkversion"
                });
                simpleCursor.addRow(new Object[] {
                        "3.0.8"
                });
                cursor = simpleCursor;
            } else if (type == DataType.SDK_BUILD) {
                MatrixCursor simpleCursor = new MatrixCursor(new String[] {
                        "sdkbuild"
                });
                simpleCursor.addRow(new Object[] {
                        Integer.valueOf(308)
                });
                cursor = simpleCursor;
            } else if (type == DataType.DATA_OPTIN_ABOVE_V_2_1) {
                cursor = dbHelper.queryTable("data_optin_v21");
            }  else if (type == DataType.DATA_OPTIN) {
                // DATA_OPTIN never touches storage: it always yields one row with k = "data_optin"
                // and v = 1.
                MatrixCursor simpleCursor = new MatrixCursor(new String[] { "k", "v" });
                simpleCursor.addRow(new Object[] { "data_optin", 1 });
                cursor = simpleCursor;
            } else if (type == DataType.ADS_TIMEOUT) {
                cursor = dbHelper.queryTable("ads_timeout");
            } else if (type == DataType.PROFIG_JSON) {
                cursor = dbHelper.queryTable("raw_string");
            } else if (type == DataType.AAID) {
                cursor = dbHelper.queryTable("aaid");
            } else if (type == DataType.ADS_OPTIN) {
                cursor = dbHelper.queryTable("ads_optin");
            }else if (type == DataType.LAUNCH_OPTIN) {
                cursor = dbHelper.queryTable("launch_optin");
            } else if (type == DataType.MY_PROFIG_APIKEY) {
                cursor = dbHelper.queryTable("apikey");
            } else if (type == DataType.SETTING) {
                cursor = settingsStore.query(projection, selection, selectionArgs, sortOrder);
            } else if (type == DataType.APIKEY) {
                // APIKEY is the one table query that applies the caller's projection, selection
                // and sort order, with no grouping or having clause.
                SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
                sqLiteQueryBuilder.setTables("apikey");
                cursor = sqLiteQueryBuilder.query(dbHelper.getDatabase(), projection,
                        selection, selectionArgs, null, null, sortOrder);
            }
        }
		return cursor;
	}

	/**
	 * Only PROFIG and APIKEY delete anything, and the return value is 0 in every case, so it
	 * carries no row count.
	 */
	public int delete(DataType type, String selection, String[] selectionArgs) {
		if (type != null) {
			if (type == DataType.PROFIG) {
				dbHelper.deleteProfig();
			} else if (type == DataType.APIKEY) {
				dbHelper.getWritableDatabase().delete("apikey",
						selection, selectionArgs);
			}
		}
		return 0;
	}

	public int update(DataType type, ContentValues values, String selection, String[] selectionArgs) {
		int updateStatus = 0;
		if (type != null) {
			if (type == DataType.PROFIG) {
				// PROFIG and AAID writes must hold exactly the keys k and v. For example, {k, v,
				// extra} has size 3, so the method returns 0 without writing.
				if (!values.containsKey("k") || !values.containsKey("v") || values.size() != 2) {
					return 0;
				} else {
					dbHelper.putKeyValue(values);
				}
			} else if (type == DataType.SETTINGS_PATH) {
                updateStatus = settingsStore.update(values, selection, selectionArgs);
            } else if (type == DataType.APIKEY) {
				// SQLite replace inserts the row, or replaces an existing row that conflicts on a
				// unique key.
				dbHelper.getDatabase().replace("apikey",
						null, values);
			} else if (type == DataType.AAID) {
				if (!values.containsKey("k") || !values.containsKey("v") || values.size() != 2) {
					return 0;
				} else {
					dbHelper.putKeyValue(values);
				}
			}
		}
		// Only SETTINGS_PATH reports a count from SettingsStore; successful PROFIG, APIKEY and
		// AAID writes still return 0.
		return updateStatus;
	}

	public static String getApiKey(Context context) {
        String apiKey = null;
		if (context == null || context.getContentResolver() == null) {
			return null;
		}


		String[] projection = { "apikey" };
		// The package name is placed inside double quotes in the selection text rather than passed
		// as a selection argument.
		String selection = "package = \"" + context.getPackageName() + "\"";

		SdkDataManager dataManager = new SdkDataManager(context);
		Cursor c = null;
		try {
            c = dataManager.query(DataType.APIKEY, projection, selection, null, null);

            // Retry the same query once
            if (c == null) {
                c = dataManager.query(DataType.APIKEY, projection, selection, null, null);
            }
            if (c != null) {
                // moveToLast picks the final row, so when several rows match the package the last
                // one wins. An empty cursor leaves the result null.
                if (c.moveToLast()) {
                    apiKey = c.getString(c.getColumnIndex("apikey"));
                }
                c.close();
            }
		} catch (Exception e) {
			// Any exception is logged rather than thrown, and the method returns whatever key was
			// read before the failure, or null.
			Logger.log(TAG, e.getMessage(), e);
		} finally {
			// The finally block closes the cursor again, so it is released even when reading the
			// column throws.
			if (c != null) {
				try {
					c.close();
				} catch (Exception e) {
					Logger.log(TAG, e.getMessage(), e);
				}
			}
		}
		return apiKey;
	}
}
