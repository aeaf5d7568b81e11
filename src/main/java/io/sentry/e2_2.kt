package io.sentry

/** Sentry's collector of performance data while a transaction runs. */
interface e2_2 : TransactionPerformanceCollector {
    fun f(hint: l0_2)

    fun e(hint: l0_2): List<PerformanceCollectionData>?

    override fun start(transaction: ITransaction) = f(transaction)

    override fun stop(transaction: ITransaction) = e(transaction)

    override fun onSpanStarted(span: ISpan) {}

    override fun onSpanFinished(span: ISpan) {}
}
