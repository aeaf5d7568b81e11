package io.sentry.android.core.internal.util;

/**
 * The frame-metrics collector whose start step looks up the Choreographer.
 */
public final class k_2
{
}
