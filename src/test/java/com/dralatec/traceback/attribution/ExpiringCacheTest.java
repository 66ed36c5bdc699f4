/*
 * Checks that ExpiringCache keeps entries keyed by package name with the time they were put.
 * getValidEntries returns only those whose package has since been installed and that are not too
 * old, each with installDelayMs added. A second call returns nothing, so entries are handed out
 * once.
 */
package com.dralatec.traceback.attribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExpiringCacheTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void dropsAnEntryPastItsAge() throws Exception {
        ExpiringCache cache = new ExpiringCache(context);
        long now = System.currentTimeMillis();
        // One entry put eight days ago and one put an hour ago, neither package installed yet.
        cache.put("com.example.old", now - TimeUnit.DAYS.toMillis(8), new JSONObject().put("ad", "old"));
        cache.put("com.example.fresh", now - TimeUnit.HOURS.toMillis(1), new JSONObject().put("ad", "fresh"));

        // No package is installed yet, so nothing is valid. The fresh entry is still kept, since
        // it shows up once its package is installed.
        assertTrue(cache.getValidEntries().isEmpty());
        install("com.example.old", now);
        install("com.example.fresh", now);
        Map<String, JSONObject> valid = cache.getValidEntries();

        assertEquals(Collections.singleton("com.example.fresh"), valid.keySet());
        assertEquals("fresh", valid.get("com.example.fresh").getString("ad"));
        // The delay is firstInstallTime minus the time the entry was put: now - (now - 1 h) =
        // 3,600,000 ms.
        assertEquals(TimeUnit.HOURS.toMillis(1), valid.get("com.example.fresh").getLong("installDelayMs"));
        // Nothing is valid on a second call: the fresh entry was handed out above, and the old one
        // is dropped even though its package is installed.
        assertTrue(cache.getValidEntries().isEmpty());
    }

    /**
     * Sets firstInstallTime, which installDelayMs is measured against.
     */
    private void install(String packageName, long time) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.firstInstallTime = time;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }
}
