package com.jaldarex.smarthome;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
