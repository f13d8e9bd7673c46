package com.synerex.russiatv;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
