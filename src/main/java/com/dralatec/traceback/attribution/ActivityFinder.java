/*
 * Finds the Activity that hosts a WebView. It climbs the View parents to the content root, then
 * unwraps that View's context chain. It returns null for a null WebView, or when the chain of
 * wrappers ends before an Activity is reached.
 */
package com.dralatec.traceback.attribution;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.webkit.WebView;

final class ActivityFinder extends AdState {

    @Override
    final Object findTarget(WebView webView) {
        View view = webView;
        if (webView != null) {
            // The climb stops at the content view or at the top of the View tree, whichever comes
            // first.
            while(view.getId() != android.R.id.content) {
                if (view.getParent() instanceof View) {
                    view = (View)view.getParent();
                } else {
                    break;
                }
            }

            Context unwrapped = view.getContext();

            while(unwrapped instanceof ContextWrapper) {
                if (unwrapped instanceof Activity) {
                    return (Activity)unwrapped;
                }

                unwrapped = ((ContextWrapper)unwrapped).getBaseContext();
            }
        }

        return null;
    }
}
