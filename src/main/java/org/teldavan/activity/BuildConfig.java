package org.teldavan.activity;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("false");
}
