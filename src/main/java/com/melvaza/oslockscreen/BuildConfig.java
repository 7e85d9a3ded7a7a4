package com.melvaza.oslockscreen;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
