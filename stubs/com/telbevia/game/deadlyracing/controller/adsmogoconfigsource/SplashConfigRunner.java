// Stand-in for the ad SDK (not in the tree): plain, shows no ad; only the members the callers use.
package com.telbevia.game.deadlyracing.controller.adsmogoconfigsource;

class SplashConfigRunner {

    ConfigSourceBase source;
}
