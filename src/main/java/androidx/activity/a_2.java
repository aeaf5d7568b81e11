package androidx.activity;

/**
 * A registration that can be cancelled.
 */
public interface a_2 extends Cancellable
{
}
