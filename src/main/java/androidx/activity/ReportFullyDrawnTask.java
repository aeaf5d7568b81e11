package androidx.activity;

/**
 * The activity's report-fully-drawn executor: the runnable that it still has to run, if any.
 */
public final class ReportFullyDrawnTask
{
	/**
	 * Null when nothing is left to run.
	 */
	public Runnable o;
}
