package com.valrator.pocketmusic;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
