package deserialization

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.SimpleType

/** Makes the flexible types that Kotlin's metadata names by an id. */
interface FlexibleTypeDeserializer : kotlin.reflect.jvm.internal.impl.serialization.deserialization.FlexibleTypeDeserializer {
    fun createFlexibleType(proto: ProtoBuf.Type, flexibleId: String, lowerBound: SimpleType, upperBound: SimpleType): KotlinType

    /**
     * Routes the library's create to createFlexibleType, so implementers write only that one
     * method.
     */
    override fun create(proto: ProtoBuf.Type, flexibleId: String, lowerBound: SimpleType, upperBound: SimpleType) =
        createFlexibleType(proto, flexibleId, lowerBound, upperBound)
}
