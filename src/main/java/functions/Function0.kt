package functions

typealias Function0 = () -> Any?
