package app.components;

import java.util.Set;

/** The dependencies that Firebase hands a component's factory. */
public final class RestrictedComponentContainer implements ComponentContainer
{
  private final com.google.firebase.components.ComponentContainer container;

  public RestrictedComponentContainer( com.google.firebase.components.ComponentContainer container )
  {
    this.container = container;
  }

  public <T> T get( Class<T> type )
  {
    return container.get( type );
  }

  public <T> Set<T> setOf( QualifiedType<T> type )
  {
    return container.setOf( type.qualified );
  }
}
