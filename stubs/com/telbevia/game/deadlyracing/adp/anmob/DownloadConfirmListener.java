// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.adp.anmob;

import android.content.DialogInterface;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {

    DownloadConfirmListener(AnMobEventListener listener, String url) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
