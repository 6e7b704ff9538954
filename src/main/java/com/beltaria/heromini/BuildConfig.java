package com.beltaria.heromini;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
