// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.av;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.telbevia.game.deadlyracing.controller.listener.DeadlyracingListener;

/** The banner view laid over the game; it holds no ad, and setADEnable shows or hides it. */
public class DeadlyracingLayout extends FrameLayout {

    public DeadlyracingLayout(Activity activity, String appKey, int type) {
        super(activity);
    }

    public void setDeadlyracingListener(DeadlyracingListener listener) {
    }

    public void setADEnable(boolean enable) {
        setVisibility(enable ? View.VISIBLE : View.GONE);
    }
}
