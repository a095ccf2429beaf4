// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.model;

public class AdPlatformInfo {

    public int bannerType, interstitialType, videoType, splashType, interstitialFlag, videoFlag;
    public String bannerApiAdapter, bannerSdkAdapter, interstitialApiAdapter, interstitialSdkAdapter;
    public String videoApiAdapter, videoSdkAdapter, splashApiAdapter, splashSdkAdapter;
}
