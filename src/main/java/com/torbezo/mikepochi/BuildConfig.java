package com.torbezo.mikepochi;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
