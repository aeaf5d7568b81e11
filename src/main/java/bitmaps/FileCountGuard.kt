package bitmaps

import java.io.File

/**
 * The count of this process's open file descriptors, checked now and then; hardware bitmaps each
 * hold one.
 */
object FileCountGuard {
    @JvmField
    val lock = Any()

    @JvmField
    var calls = 0

    @JvmField
    var lastCheckMillis = 0L

    /**
     * Each entry in /proc/self/fd is one open descriptor of this process.
     */
    @JvmField
    var directory = File("/proc/self/fd")

    @JvmField
    var underLimit = true
}
