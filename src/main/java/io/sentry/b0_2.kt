package io.sentry

import java.io.BufferedInputStream
import java.io.InputStream

/**
 * Reads an envelope from a stream; usable wherever Sentry takes an envelope reader.
 */
interface b0_2 : IEnvelopeReader {
    /**
     * read wraps every stream in a BufferedInputStream before calling this, so implementations get
     * buffered input.
     */
    fun c(inputStream: BufferedInputStream): f2_2?

    override fun read(stream: InputStream): SentryEnvelope? = c(BufferedInputStream(stream))
}
