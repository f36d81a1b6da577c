package framework.mobile.hybird.activity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
