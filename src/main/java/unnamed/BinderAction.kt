package unnamed

/** A one-argument callback; it fits where a `(Boolean) -> Unit` is taken. */
typealias BinderAction = (Any?) -> Unit
