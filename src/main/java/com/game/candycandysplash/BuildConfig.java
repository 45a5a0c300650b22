package com.game.candycandysplash;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
