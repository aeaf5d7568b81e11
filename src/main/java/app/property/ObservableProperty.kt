package app.property

import kotlin.reflect.KProperty

/**
 * Utility class for creating observable properties that trigger callbacks on changes.
 *
 * @param initialValue the value of the property initially
 */
abstract class ObservableProperty<V>(initialValue: V) {
    private var value: V = initialValue

    /**
     * Called before a new value is stored.
     *
     * @param property the property being changed
     */
    open fun afterChange(property: KProperty<*>) {}

    /**
     * Not an operator, so this class cannot be used directly with "by".
     */
    fun getValue(property: KProperty<*>): V {
        return value
    }

    /**
     * afterChange runs before the store, so getValue inside it still returns the old value.
     */
    fun setValue(value: V, property: KProperty<*>) {
        afterChange(property)
        this.value = value
    }
}
