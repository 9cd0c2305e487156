package com.pribevan.wygj;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
