package androidx.activity;

import app.connection.ConnectionManager;
import com.pusher.client.connection.ConnectionState;

public final class l_2 implements Runnable
{
	public final Object n;

	public l_2( final ConnectionManager client )
	{
		this.n = client;
	}

	@Override
	public final void run()
	{
		var client = ( ConnectionManager ) this.n;
		// Reconnects only from DISCONNECTING or DISCONNECTED. Other states are left alone, so
		// repeated runs do no harm.
		if ( client.state == ConnectionState.DISCONNECTING || client.state == ConnectionState.DISCONNECTED ) {
			client.reconnect();
		}
	}
}
