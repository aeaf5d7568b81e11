package app.components;

/** Makes a Firebase component from the dependencies it declared. */
public interface ComponentFactory extends com.google.firebase.components.ComponentFactory<Object>
{
  Object create( ComponentContainer container );

  @Override
  default Object create( com.google.firebase.components.ComponentContainer container )
  {
    return create( new RestrictedComponentContainer( container ) );
  }
}
