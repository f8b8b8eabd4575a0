package com.allazo.polygfli26bosc2;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
