package app.typeattr

enum class TypeUsage {
    SUPERTYPE,
    COMMON
}
