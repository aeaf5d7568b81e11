package platform

class PlatformSupport {
    fun addSuppressed(cause: Throwable, exception: Throwable) {
        cause.addSuppressed(exception)
    }

    companion object {
        @JvmField
        val instance = PlatformSupport()
    }
}
