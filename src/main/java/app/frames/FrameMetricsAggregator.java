package app.frames;

import android.app.Activity;
import android.view.Window;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Collects the frame metrics of the activities it watches.
 */
public class FrameMetricsAggregator
{
  public final a_2 a;

  public FrameMetricsAggregator( final Window.OnFrameMetricsAvailableListener listener )
  {
    this.a = new a_2( listener );
  }

  /**
   * The watched activities and the listener added to each of their windows.
   */
  public static final class a_2
  {
    /**
     * Weak references let a watched activity still be garbage collected; an entry then reads null.
     */
    public final ArrayList<WeakReference<Activity>> c = new ArrayList<>();
    public final Window.OnFrameMetricsAvailableListener d;

    a_2( final Window.OnFrameMetricsAvailableListener listener )
    {
      this.d = listener;
    }
  }
}
