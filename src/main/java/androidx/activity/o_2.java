package androidx.activity;

import android.window.OnBackInvokedCallback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class o_2 implements OnBackInvokedCallback
{
	public final Function0 a;

	public o_2( final Function0 callback )
	{
		this.a = callback;
	}

	@Override
	public final void onBackInvoked()
	{
		// Every back event from the system goes to the stored callback.
		var onBackInvoked = this.a;
		Intrinsics.checkNotNullParameter( onBackInvoked, "$onBackInvoked" );
		onBackInvoked.invoke();
	}
}
