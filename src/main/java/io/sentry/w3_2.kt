package io.sentry

/** Sentry's source of the current date. */
interface w3_2 : SentryDateProvider {
    fun c(): d3_2

    override fun now(): SentryDate = c()
}
