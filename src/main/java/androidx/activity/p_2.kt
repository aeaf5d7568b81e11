package androidx.activity

/**
 * The owner of an OnBackPressedDispatcher.
 */
interface p_2 : OnBackPressedDispatcherOwner
