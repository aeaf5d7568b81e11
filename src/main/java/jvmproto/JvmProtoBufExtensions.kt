package jvmproto

import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf

/** The JVM extensions of Kotlin's metadata protos. */
object JvmProtoBufExtensions {
    /** Marks a type read from a raw Java type. */
    @JvmField
    val isRaw = JvmProtoBuf.isRaw
}
