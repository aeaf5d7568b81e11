package jh

/**
 * A Kotlin type.
 */
interface a0_2
