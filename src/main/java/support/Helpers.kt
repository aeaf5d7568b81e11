package support

/**
 * Masking y to 32 bits stops a negative y from sign-extending into the x half.
 */
object Helpers {
    /** Packs a corner radius as Compose does: the x bits high, the y bits low. */
    fun packRadius(x: Float, y: Float): Long =
        (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)
}
