package com.telbevia.game.deadlyracing;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
