package app.components;

import com.google.firebase.components.Qualified;

/** A dependency type, without a qualifier. */
public final class QualifiedType<T>
{
  final Qualified<T> qualified;

  private QualifiedType( Qualified<T> qualified )
  {
    this.qualified = qualified;
  }

  public static <T> QualifiedType<T> of( Class<T> type )
  {
    return new QualifiedType<>( Qualified.unqualified( type ) );
  }
}
