package callback

/** Handles a payload sent by a sender. */
interface Handler {
    /**
     * Either argument may be null.
     */
    fun handle(sender: Sender?, payload: Payload?)
}

interface Sender

interface Payload
