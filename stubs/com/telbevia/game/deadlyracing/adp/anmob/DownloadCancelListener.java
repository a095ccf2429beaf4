// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.adp.anmob;

import android.content.DialogInterface;

final class DownloadCancelListener implements DialogInterface.OnClickListener {

    DownloadCancelListener(AnMobEventListener listener) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
