package com.telbevia.game.deadlyracing.anzhi;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
