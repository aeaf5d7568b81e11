package jh

/**
 * A Kotlin type that is not flexible.
 */
interface i0_2 : a0_2
