// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.itl;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telbevia.game.deadlyracing.controller.adsmogoconfigsource.DeadlyracingConfigCenter;
import com.telbevia.game.deadlyracing.util.Scheduler;

import java.lang.ref.WeakReference;

public interface DeadlyracingConfigInterface {
    WeakReference<Activity> getActivityReference();

    DeadlyracingConfigCenter getDeadlyracingConfigCenter();

    void addMogoView(ViewGroup adView, RelativeLayout.LayoutParams params);

    Scheduler getScheduler();

    void isReadyLoadAd();

    void isSplashNotGetInfo();
}
