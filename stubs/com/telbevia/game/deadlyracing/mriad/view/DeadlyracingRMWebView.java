// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.mriad.view;

import android.content.Context;
import android.webkit.WebView;

public class DeadlyracingRMWebView extends WebView {

    public DeadlyracingRMWebView(Context context) {
        super(context);
    }

    public void onRmAndAdRead(boolean ready) {
    }

    public void injectJavaScript(String js) {
    }

    public void raiseError(String message, String action) {
    }
}
