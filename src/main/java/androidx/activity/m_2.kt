/*
 * Keeps the given callback together with a boolean flag, a plain object and an empty list as
 * public fields.
 */
package androidx.activity

import java.util.ArrayList

class m_2(executor: java.util.concurrent.Executor, onBackInvoked: c_2) {

    @JvmField
    var c = false

    @JvmField
    val a: () -> Unit = onBackInvoked

    @JvmField
    val b = Any()

    @JvmField
    val d = ArrayList<Any>()

}
