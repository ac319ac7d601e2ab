package com.pelnetec.multiapk.silvergearliveweathervideoringFree;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
