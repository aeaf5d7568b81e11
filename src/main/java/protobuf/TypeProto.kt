package protobuf

typealias TypeProto = kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf.Type
