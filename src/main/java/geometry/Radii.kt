package geometry

/**
 * Reads the two radii of a packed corner radius.
 */
object Radii {
    @JvmStatic
    fun x(radius: Long): Float = Float.fromBits((radius shr 32).toInt())

    @JvmStatic
    fun y(radius: Long): Float = Float.fromBits(radius.toInt())
}
