package io.sentry

/**
 * Another name for SentryEnvelope, not a separate type; the two are interchangeable.
 */
typealias f2_2 = SentryEnvelope
