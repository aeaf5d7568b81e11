package io.sentry

typealias d3_2 = SentryNanotimeDate
