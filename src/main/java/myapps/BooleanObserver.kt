/*
 * Casts each observed value to a nullable Boolean and returns early when it is null or false.
 */
package myapps

import androidx.lifecycle.Observer

class BooleanObserver(
    private val fragment: ObservedFragment
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        val isFinished = value as Boolean? ?: return
        if (!isFinished) return
    }
}
