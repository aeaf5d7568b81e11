package app.messaging;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * The connection that hands intents to the in-app messaging service.
 */
public final class MessagingServiceConnection
{
  private MessagingServiceConnection()
  {
  }

  /**
   * An intent waiting for the service, with the result that completes when it is handled.
   */
  public static final class BindRequest
  {
    public final Intent intent;
    /**
     * Made together with the request, so a caller can wait on its task before the service handles
     * the intent.
     */
    public final TaskCompletionSource<Void> result = new TaskCompletionSource<>();

    public BindRequest( final Intent intent )
    {
      this.intent = intent;
    }
  }
}
