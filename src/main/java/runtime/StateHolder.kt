package runtime

typealias StateHolder = androidx.compose.runtime.MutableState<Boolean>
