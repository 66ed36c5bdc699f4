/*
 * Walks up from the WebView through each View parent and returns the topmost View in the tree,
 * without stopping at the content root; a null WebView throws NullPointerException.
 */
package com.dralatec.traceback.attribution;

import android.view.View;
import android.webkit.WebView;

final class RootViewFinder extends AdState {

    @Override
    final Object findTarget(WebView webView) {
        View view = webView;

        while(view.getParent() instanceof View) {
            view = (View)view.getParent();
        }

        return view;
    }
}
