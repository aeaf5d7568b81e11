package uf

/**
 * A declared type parameter.
 */
interface x0_2
