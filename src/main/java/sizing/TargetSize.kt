package sizing

/**
 * The size a bitmap is decoded for: width first, height second.
 */
class TargetSize(@JvmField val first: Dimension, @JvmField val second: Dimension)
