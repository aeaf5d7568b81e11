package com.google.firebase.concurrent;

import com.google.firebase.components.Lazy;

import java.util.concurrent.ScheduledExecutorService;

/**
 * The lazily made executors of {@link ExecutorsRegistrar}, read from outside its package.
 */
public final class ExecutorsRegistrarLazies
{
  /**
   * The same Lazy instance, so the executor is made on the first get() and then shared.
   */
  public static final Lazy<ScheduledExecutorService> b = ExecutorsRegistrar.LITE_EXECUTOR;

  private ExecutorsRegistrarLazies()
  {
  }
}
