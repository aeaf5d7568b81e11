package io.sentry.android.core;

import app.frames.FrameMetricsAggregator;

/**
 * Tracks the frames of activities through a frame-metrics aggregator.
 */
public final class c_2
{
  public final FrameMetricsAggregator a;

  public c_2( final FrameMetricsAggregator aggregator )
  {
    this.a = aggregator;
  }
}
