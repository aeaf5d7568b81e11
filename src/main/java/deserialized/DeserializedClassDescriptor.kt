package deserialized

import descriptors.ClassDescriptor

/** A class read from compiled Kotlin metadata. */
interface DeserializedClassDescriptor : ClassDescriptor
