package androidx.compose.runtime.collection

/**
 * A set that compares its items by identity, kept in the first [size] places of [o].
 */
class IdentityArraySet<T : Any> : Set<T> {
    @JvmField
    var o: Array<Any?> = arrayOfNulls(16)

    override var size = 0
        private set

    fun add(value: T): Boolean {
        // Equal but distinct objects are both kept. Adding the same instance again returns false.
        if (contains(value)) return false
        // Capacity doubles when full: 16, 32, 64.
        if (size == o.size) o = o.copyOf(size * 2)
        o[size++] = value
        return true
    }

    override fun contains(element: T): Boolean {
        for (i in 0 until size) {
            if (o[i] === element) return true
        }
        return false
    }

    override fun containsAll(elements: Collection<T>) = elements.all { contains(it) }

    override fun isEmpty() = size == 0

    @Suppress("UNCHECKED_CAST")
    override fun iterator(): Iterator<T> = (0 until size).map { o[it] as T }.iterator()
}
