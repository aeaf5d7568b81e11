package geometry

/**
 * A rectangle with a packed radius for each corner, clockwise from the top left.
 */
data class RoundedRect(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float,
    val firstCornerRadius: Long,
    val secondCornerRadius: Long,
    val thirdCornerRadius: Long,
    val fourthCornerRadius: Long
)
