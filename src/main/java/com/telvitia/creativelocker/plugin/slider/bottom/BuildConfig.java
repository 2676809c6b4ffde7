package com.telvitia.creativelocker.plugin.slider.bottom;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
    public final static boolean DEBUG = false;
}
