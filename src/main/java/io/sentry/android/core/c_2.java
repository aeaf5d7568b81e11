package io.sentry.android.core;

/** Collects frame metrics of activities; b holds the options it logs through. */
public final class c_2 {
    public final SentryAndroidOptions b;

    public c_2(SentryAndroidOptions options) {
        this.b = options;
    }
}
