package io.sentry.android.core;

import app.frames.FrameMetricsAggregator;

/**
 * Tracks the frames of activities through a frame-metrics aggregator; b holds the options it logs
 * through.
 */
public final class c_2
{
  public final FrameMetricsAggregator a;
  public final SentryAndroidOptions b;

  /**
   * Each constructor sets exactly one of a and b and leaves the other null; both are final.
   */
  public c_2( final FrameMetricsAggregator aggregator )
  {
    this.a = aggregator;
    this.b = null;
  }

  public c_2( final SentryAndroidOptions options )
  {
    this.a = null;
    this.b = options;
  }
}
