/*
 * Abstract base holding an enabled flag, an optional callback and a thread-safe list of entries
 * that b() cancels one by one.
 */
package androidx.activity

import java.util.concurrent.CopyOnWriteArrayList

abstract class n_2(
    enabled: Boolean
) {
    @JvmField
    var a = enabled

    @JvmField
    val b = CopyOnWriteArrayList<a_2>()

    abstract fun a()

    @JvmField
    var c: (() -> Unit)? = null

    fun b() {
        for (it in b) {
            it.cancel()
        }
    }
}
