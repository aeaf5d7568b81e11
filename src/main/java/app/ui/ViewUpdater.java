package app.ui;

/**
 * A view state that a posted runnable brings up to date.
 */
public abstract class ViewUpdater
{
	public abstract void update();

	/**
	 * Runs update on the calling thread; posting it elsewhere is up to the caller.
	 */
	public static void update( final ViewUpdater updater )
	{
		updater.update();
	}
}
