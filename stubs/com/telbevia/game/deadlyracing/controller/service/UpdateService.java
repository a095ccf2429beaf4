// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.controller.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The SDK's download service (extras mogo_title, mogo_link, durl, iurl, rurl, pkg); it downloads nothing. */
public class UpdateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
