package androidx.activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import app.pages.detail.CompositeCallbackHandler;
import x9.q_2;
import app.tasks.TaskHost;
import app.ui.ViewUpdater;

public final class i_2 implements Runnable
{
	public final Object o;
	public final int n;

	public i_2( final Object target, final int kind )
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
				var onContextAvailable =
						( ReportFullyDrawnTask ) target;
				Runnable untrack;
				// Runs the stored callback at most once; clearing it makes later runs do nothing.
				if ( ( untrack = onContextAvailable.o ) != null ) {
					untrack.run();
					onContextAvailable.o = null;
				}
				break;
			}
			case 1:
				ViewUpdater.update( ( ViewUpdater ) target );
				break;
			case 2:
				( ( Function0 ) target ).invoke();
				break;
			case 3: {
				var task = ( TaskHost ) target;
				Intrinsics.checkNotNullParameter( task, "this$0" );
				throw null;
			}

			default: {
				var applicationScope = ( q_2 ) target;
				// getClass throws NullPointerException when the scope is null, before the
				// dispatcher is touched.
				applicationScope.getClass();
				// Handed to the dispatcher rather than run on the calling thread.
				applicationScope.dispatcher.execute( new CompositeCallbackHandler( applicationScope ) );
				break;
			}
		}
	}
}
