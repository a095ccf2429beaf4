package com.calvera.hs;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("false");
}
