package markers

/**
 * A unique marker value that states are compared against by identity.
 */
class Marker(@JvmField val symbol: String, @JvmField val kind: Int) {
    /**
     * Only for display: two markers with the same symbol are still distinct objects.
     */
    override fun toString() = "<$symbol>"
}
