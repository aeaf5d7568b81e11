package app.activityresult

import java.util.UUID

/** Makes a new random key. */
object RandomKeyInit : () -> Any? {
    /**
     * Each call gives a new UUID string, so a key stays the same only while its caller keeps the
     * first one.
     */
    override fun invoke(): Any? = UUID.randomUUID().toString()
}
