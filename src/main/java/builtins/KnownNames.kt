package builtins

object KnownNames {
    /**
     * A const, so it is inlined into callers when they are compiled.
     */
    const val excluded = "kotlin.Result"
}
