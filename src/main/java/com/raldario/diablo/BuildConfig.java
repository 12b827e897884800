package com.raldario.diablo;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
