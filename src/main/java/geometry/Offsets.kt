package geometry

/**
 * Reads offsets packed as Compose packs them: the x bits high, the y bits low.
 */
object Offsets {
    /** Both coordinates NaN. */
    const val unspecified = 0x7FC00000_7FC00000L

    @JvmStatic
    fun x(offset: Long): Float = Float.fromBits((offset shr 32).toInt())

    @JvmStatic
    fun y(offset: Long): Float = Float.fromBits(offset.toInt())
}
