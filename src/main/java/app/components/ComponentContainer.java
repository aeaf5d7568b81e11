package app.components;

/** The container that a component factory takes its dependencies from. */
public interface ComponentContainer
{
}
