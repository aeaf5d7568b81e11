package app.util;

import app.services.DefaultServiceFactory;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public final class FloatMath
{
  /**
   * Example: value 5, origin 2, scale 3, offset 1 gives (5 - 2) * 3 + 1 = 10.
   */
  public static float scaleAndOffset( float value, float origin, float scale, float offset )
  {
    return ( value - origin ) * scale + offset;
  }

  /**
   * Always one DefaultServiceFactory. Build failures surface as ServiceConfigurationError.
   */
  public static Iterator loadServices() {
      try {
          return Arrays.asList( new ServiceFactory[] { new DefaultServiceFactory() } ).iterator();
      } catch ( Throwable error ) {
        throw new ServiceConfigurationError( error.getMessage(), error );
      }
  }
}
