package androidx.activity;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import app.frames.FrameMetricsAggregator;
import androidx.work.CoroutineWorker;
import androidx.work.ListenableWorker;
import app.workmanager.DelayMetCommandHandler;
import app.workers.ConstraintTrackingWorker;

import app.callbacks.DispatchRunnable;
import app.constraints.ConstraintsTracker;
import app.futures.BaseFuture;
import kotlin.jvm.internal.Intrinsics;
import app.lock.SharedLock;
import app.logging.WorkLogger;
import app.messaging.MessagingServiceConnection;
import app.tasks.TaskHost;
import app.threads.NamedThread;
import app.workers.WorkerTags;
import app.workmanager.WorkManagerCore;
import app.workspec.WorkId;
import app.worktimer.WorkTimer;

import com.appmysite.baselibrary.webview.AMSBrowser;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

/**
 * One runnable class serves several tasks. n picks the branch, and o must have the type that
 * branch casts to, or run throws ClassCastException.
 */
public final class b_2 implements Runnable
{
	public final Object o;
	public final int n;

	public b_2( final Object target, final int kind )
	{
		this.n = kind;
		this.o = target;
	}

	@Override
	public final void run()
	{
		int kind = this.n;
		Object target = this.o;
		switch ( kind ) {
			case 0: {
				( ( ComponentActivity ) target ).invalidateMenu();
				break;
			}
			case 1: {
				TaskHost task = ( TaskHost ) target;
				Intrinsics.checkNotNullParameter( task, "this$0" );
				throw null;
			}
			case 2: {
				CoroutineWorker coroutineWorker = ( CoroutineWorker ) target;
				if ( coroutineWorker.getFuture$work_runtime_release().isCancelled() ) {
					coroutineWorker.getJob$work_runtime_release().cancel( null );
				}
				break;
			}
			case 3: {
				DelayMetCommandHandler systemAlarm = ( DelayMetCommandHandler ) target;
				// t moves from 0 to 1 here, so a later run for the same handler only logs "Already
				// started work".
				if ( systemAlarm.t == 0 ) {
					systemAlarm.t = 1;
					WorkLogger.get().debug( DelayMetCommandHandler.z, "onAllConstraintsMet for " + systemAlarm.p );

					if ( systemAlarm.q.q.startWork( systemAlarm.y, null ) ) {
						WorkTimer timers = systemAlarm.q.p;
						Object lock;
						WorkId workSpecId = systemAlarm.p;
						lock = timers.lock;

						// Under the timer lock, any old timer for this id is stopped before the
						// new timer and listener are stored. At most one timeout per id stays
						// pending.
						synchronized ( lock ) {
							WorkLogger.get().debug( WorkTimer.TAG, "Starting timer for " + workSpecId );
							timers.stopTimer( workSpecId );
							// The timeout below fires after 600000 ms, which is 10 minutes.
							WorkTimer.TimerRunnable timeoutTask = new WorkTimer.TimerRunnable( timers, workSpecId );
							timers.timerMap.put( workSpecId, timeoutTask );
							timers.listenerMap.put( workSpecId, systemAlarm );
							( ( Handler ) timers.scheduler.handler ).postDelayed( timeoutTask, 600000L );
						}
					} else {
						systemAlarm.c();
					}
				} else {
					WorkLogger.get().debug( DelayMetCommandHandler.z, "Already started work for " + systemAlarm.p );
				}
				break;
			}
			case 4: {
				var worker = ( ConstraintTrackingWorker ) target;
				String className;
				WorkLogger logger;
				Intrinsics.checkNotNullParameter( worker, "this$0" );
				// Does nothing when the future is already cancelled.
				if ( !( worker.q.value instanceof BaseFuture.Cancellation ) ) {
					className = worker.getInputData().getString( "androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME" );
					logger = WorkLogger.get();
					Intrinsics.checkNotNullExpressionValue( logger, "get()" );

					// A missing or empty class name fails the work at once, with no retry.
					if ( className == null || className.length() == 0 ) {
						logger.error( WorkerTags.TAG, "No worker to delegate to." );
						var future = worker.q;
						Intrinsics.checkNotNullExpressionValue( future, "future" );
						future.set( new ListenableWorker.Result.Failure() );
					} else {
						worker.r = worker.getWorkerFactory().createWorkerWithDefaultFallback( worker.getApplicationContext(), className, worker.n );
						// The factory gave no worker for that name, so the work fails.
						if ( worker.r == null ) {
							logger.debug( WorkerTags.TAG, "No worker to delegate to." );
							var future = worker.q;
							Intrinsics.checkNotNullExpressionValue( future, "future" );
							future.set( new ListenableWorker.Result.Failure() );
						} else {
							var workManager = WorkManagerCore.getInstance( worker.getApplicationContext() );
							Intrinsics.checkNotNullExpressionValue( workManager, "getInstance(applicationContext)" );
							var workSpecDao = workManager.workDatabase.workSpecDao();
							var workId = worker.getId().toString();
							Intrinsics.checkNotNullExpressionValue( workId, "id.toString()" );
							var workSpec = workSpecDao.getWorkSpec( workId );
							// Without a stored work spec, constraints cannot be checked, so the
							// work fails.
							if ( workSpec == null ) {
								var future = worker.q;
								Intrinsics.checkNotNullExpressionValue( future, "future" );
								future.set( new ListenableWorker.Result.Failure() );
							} else {
								var trackers = workManager.trackers;
								Intrinsics.checkNotNullExpressionValue( trackers, "workManagerImpl.trackers" );
								var constraintsTracker = new ConstraintsTracker( trackers, worker );
								constraintsTracker.replace( Collections.singletonList( workSpec ) );
								var id = worker.getId().toString();
								Intrinsics.checkNotNullExpressionValue( id, "id.toString()" );
								// When constraints are met the delegate starts, and its result is
								// forwarded by a listener on the background executor. Otherwise
								// Retry is set.
								if ( constraintsTracker.areAllConstraintsMet( id ) ) {
									logger.debug( WorkerTags.TAG, "Constraints met for delegate " + className );
									try {
										var delegate = worker.r;
										Intrinsics.checkNotNull( delegate );
										var innerFuture = delegate.startWork();
										Intrinsics.checkNotNullExpressionValue( innerFuture, "delegate!!.startWork()" );
										innerFuture.addListener( new DispatchRunnable( 2, worker, innerFuture ), worker.getBackgroundExecutor() );
									} catch ( Throwable error ) {
										var tag = WorkerTags.TAG;
										String message = f_2.b( "Delegated worker ", className, " threw exception in startWork." );
										// The stack trace is written only when the logging level
										// is DEBUG (3) or lower.
										if ( ( ( WorkLogger.LogcatLogger ) logger ).loggingLevel <= Log.DEBUG ) {
											Log.d( tag, message, error );
										}

										// Checked under lock o. When p is set the failure becomes
										// Retry, otherwise Failure.
										synchronized ( worker.o ) {
											if ( worker.p ) {
												logger.debug( tag, "Constraints were unmet, Retrying." );
												var future = worker.q;
												Intrinsics.checkNotNullExpressionValue( future, "future" );
												future.set( new ListenableWorker.Result.Retry() );
											} else {
												var future = worker.q;
												Intrinsics.checkNotNullExpressionValue( future, "future" );
												future.set( new ListenableWorker.Result.Failure() );
											}
										}
									}
								} else {
									logger.debug( WorkerTags.TAG, "Constraints not met for delegate " + className + ". Requesting retry." );
									var future = worker.q;
									Intrinsics.checkNotNullExpressionValue( future, "future" );
									future.set( new ListenableWorker.Result.Retry() );
								}
							}
						}
					}
				}
				break;
			}
			case 5: {
				AMSBrowser.ClickGuard browser = ( AMSBrowser.ClickGuard ) target;
				Intrinsics.checkNotNullParameter( browser, "this$0" );
				// Clearing busy lets the guard accept the next click.
				browser.busy = false;
				break;
			}
			case 6: {
				MessagingServiceConnection.BindRequest pending = ( MessagingServiceConnection.BindRequest ) target;
				Log.w( "FirebaseMessaging", "Service took too long to process intent: " + pending.intent.getAction() + " Releasing WakeLock." );
				// Completes the pending result with null so anything waiting on it is released.
				pending.result.trySetResult( null );
				break;
			}
			case 7: {
				NamedThread delegate = ( NamedThread ) target;
				// Passes the thread's own name to its listener.
				delegate.listener.accept( delegate.getName() );
				break;
			}
			case 8: {
				Runnable task = ( Runnable ) target;
				// Runs the task while holding SharedLock.LOCK, so it never overlaps other code
				// holding that lock.
				synchronized ( SharedLock.LOCK ) {
					task.run();
				}
				break;
			}
			default: {
				FrameMetricsAggregator.a_2 state = ( ( io.sentry.android.core.c_2 ) target ).a.a;
				ArrayList<WeakReference<Activity>> weakRef = state.c;
				int metricIndex = weakRef.size();

				// Walks from the end so a removal does not shift entries not yet visited.
				while ( --metricIndex >= 0 ) {
					Reference metric = weakRef.get( metricIndex );
					Activity activityRef = ( Activity ) metric.get();
					// Only references whose activity still exists are detached and removed;
					// cleared references stay in the list.
					if ( metric.get() != null ) {
						activityRef.getWindow().removeOnFrameMetricsAvailableListener( state.d );
						weakRef.remove( metricIndex );
					}
				}
				break;
			}
		}
	}
}
