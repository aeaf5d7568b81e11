package io.sentry

typealias l0_2 = ITransaction
