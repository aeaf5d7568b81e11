package androidx.activity;

import android.view.Choreographer;

import com.onesignal.core.internal.purchases.impl.TrackGooglePurchase;

public final class j_2 implements Runnable
{
	public final Object o;
	public final int n;

	public j_2( final Object target, final int kind )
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
			case 0:
				k_2.d( ( k_2 ) target );
				break;
			case 1:
				( ( TrackGooglePurchase ) target ).onFocus( false );
				break;
			default:
				var frameAnnotation = ( io.sentry.android.core.internal.util.k_2 ) target;
				// getClass fails fast on a null target.
				frameAnnotation.getClass();
				// Needs a thread with a Looper; getInstance throws IllegalStateException
				// elsewhere.
				Choreographer.getInstance();
				break;
		}
	}
}
