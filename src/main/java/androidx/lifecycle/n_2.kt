package androidx.lifecycle

/**
 * An owner of a lifecycle, which a coroutine scope can be tied to.
 */
interface n_2 : LifecycleOwner
