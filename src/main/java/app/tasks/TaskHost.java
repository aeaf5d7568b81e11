package app.tasks;

/**
 * The owner of tasks whose bodies were removed as unreachable.
 */
public final class TaskHost
{
}
