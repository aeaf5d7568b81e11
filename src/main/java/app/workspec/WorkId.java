package app.workspec;

import androidx.work.impl.model.WorkGenerationalId;

/**
 * A work spec id with its generation.
 */
public final class WorkId
{
  public final WorkGenerationalId id;

  public WorkId( final WorkGenerationalId id )
  {
    this.id = id;
  }

  @Override
  public boolean equals( final Object other )
  {
    // Equality and hash go by the generational id alone, so equal ids share one entry in
    // WorkTimer's maps.
    return other instanceof WorkId && id.equals( ( ( WorkId ) other ).id );
  }

  @Override
  public int hashCode()
  {
    return id.hashCode();
  }

  @Override
  public String toString()
  {
    return id.toString();
  }
}
