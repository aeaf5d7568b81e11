package app.util;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import app.node.UiNode;
import app.runtime.Composer;
import app.services.DefaultServiceProvider;
import app.spi.ServiceProvider;

import com.google.android.gms.measurement.internal.zzfr;
import com.google.firebase.concurrent.ExecutorsRegistrar;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;
import java.util.concurrent.ScheduledExecutorService;

public final class SchedulerRegistrar implements ComponentFactory
{
  /**
   * Only codes 4 and 6 count as transient; every other code, zero included, gives false.
   */
  public static final boolean isTransientError( int errorCode )
  {
    return errorCode == 6 || errorCode == 4;
  }

  public static StringBuilder buildMessage( String prefix, int errorCode, String suffix )
  {
      return new StringBuilder( prefix ).append( errorCode ).append( suffix );
  }

  /**
   * Always yields exactly one DefaultServiceProvider. Any failure while building it is rethrown as
   * ServiceConfigurationError, the error type ServiceLoader uses.
   */
  public static Iterator loadServices() {
    try {
      return Arrays.asList( new ServiceProvider[] { new DefaultServiceProvider() } ).iterator();
    } catch ( Throwable error ) {
      throw new ServiceConfigurationError( error.getMessage(), error );
    }
  }

  public static void recordGroup( int key, Composer flags, int compostion, UiNode.Companion.SetCompositeKeyHash invalidDescriptorFallback )
  {
      // The key is stored before apply runs.
      flags.updateRememberedValue( key );
      flags.apply( compostion, invalidDescriptorFallback );
  }

  public static void logError( zzfr services, String message )
  {
    services.zzay().zzk().zza( message );
  }

  @Override
  public final Object create( final ComponentContainer container )
  {
    // The cast throws ClassCastException if the stored value is not a ScheduledExecutorService.
    return ( ScheduledExecutorService ) com.google.firebase.concurrent.ExecutorsRegistrarLazies.b.get();
  }
}
