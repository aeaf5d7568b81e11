package textlayout

/**
 * Reads a packed text range: the start in the high half, the end in the low half.
 */
object TextRanges {
    @JvmStatic
    fun start(range: Long): Int = (range shr 32).toInt()

    @JvmStatic
    fun end(range: Long): Int = range.toInt()
}
