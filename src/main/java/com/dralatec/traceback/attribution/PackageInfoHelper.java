/*
 * Asks the device's package manager, through the stored context, which packages are installed and
 * when one was first installed. A missing package comes back as false or 0 instead of an
 * exception.
 */
package com.dralatec.traceback.attribution;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers which packages are installed on the device, and since when.
 */
public final class PackageInfoHelper {
    private final Context context;

    public PackageInfoHelper(Context context) {
        this.context = context;
    }

    public final List<ApplicationInfo> getInstalledApplications2() {
        return context.getPackageManager().getInstalledApplications(0);
    }

    public final boolean contains(String packageName) {
        try {
            // The lookup itself is the test, because it throws NameNotFoundException for a package
            // that is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Keeps the input order, and a name given twice that is installed appears twice.
     */
    public final List<String> filterInstalledPackages(List<String> packageNames) {
        List<String> installed = new ArrayList<>();
        for (String packageName : packageNames) {
            if (contains(packageName)) {
                installed.add(packageName);
            }
        }
        return installed;
    }

    /** @return the first install time in ms, or 0 when it is not known */
    public final long getFirstInstallTime(String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }
}
