package androidx.activity;

import kotlin.jvm.functions.Function0;

/**
 * The report step of a fully-drawn reporter: the first run calls its callback and then its
 * listeners, later runs do nothing.
 */
public final class k_2
{
    public final m_2 a;

    public k_2( final m_2 reporter )
    {
        this.a = reporter;
    }

    public static void d( final k_2 target )
    {
        m_2 reporter = target.a;
        // Check and set happen under the reporter's lock, so concurrent calls run the callback
        // once.
        synchronized ( reporter.b ) {
            if ( !reporter.c ) {
                reporter.a.invoke();
                // Set before the listeners run, so a listener that reports again on this thread
                // finds it done.
                reporter.c = true;
                for ( Object listener : reporter.d ) {
                    ( ( Function0<?> ) listener ).invoke();
                }
                // Cleared so the listeners are released and never run a second time.
                reporter.d.clear();
            }
        }
    }
}
