package bitmaps

import sizing.TargetSize

/**
 * Decides whether a bitmap may be decoded into hardware memory.
 */
interface BitmapPolicy {
    /** Whether hardware bitmaps may be made at all right now. */
    fun isAllowed(): Boolean

    /** Whether a hardware bitmap of this size is worth making. */
    fun allows(p: TargetSize): Boolean
}
