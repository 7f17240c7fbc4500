package com.belrero.cwt;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
