package androidx.activity

import androidx.lifecycle.Lifecycle
import java.util.concurrent.atomic.AtomicReference

/** The slot that holds the coroutine scope of a lifecycle. */
internal val Lifecycle.a: AtomicReference<Any?>
    get() = internalScopeRef
