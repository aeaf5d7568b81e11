package app.coroutines

/** A marker value that prints as its name. */
class NamedSymbol(@JvmField val symbol: String, @JvmField val kind: Int) {
    /**
     * Prints the name in angle brackets, such as "<X>". kind is left out.
     */
    override fun toString() = "<$symbol>"
}
