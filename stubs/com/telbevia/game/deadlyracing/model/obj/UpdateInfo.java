// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.model.obj;

public class UpdateInfo {

    public String packageName, description, download_url, version, date, appName;
    public int versionCode, ut;
}
