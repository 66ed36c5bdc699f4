package com.dralatec.traceback.attribution;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The source read whichever SDKs the app carries: the install source that Android's
 * PackageManager reports for the app, the package of the store that installed it. Nothing is
 * delivered while it reports none (an app installed from a file or by a developer tool).
 */
final class AttributionLoader implements AttributionSource {
    @Override
    public final void load(Context context, AttributionCallback callback) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        if (installer != null) {
            Map<String, String> data = new HashMap<>();
            data.put("installer", installer);
            // With a null installer the callback is never called.
            callback.deliver("is", data, null);
        }
    }
}
