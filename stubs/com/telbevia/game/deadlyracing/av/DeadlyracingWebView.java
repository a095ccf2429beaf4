// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.av;

import android.app.Activity;

/** The in-app browser an ad click opens (extras link, sendClickSingleton); it shows nothing. */
public class DeadlyracingWebView extends Activity {
}
