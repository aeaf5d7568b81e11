package helpers

/** The pooling-container listeners of one view, kept in the view's tag. */
class PoolingContainerListenerHolder
