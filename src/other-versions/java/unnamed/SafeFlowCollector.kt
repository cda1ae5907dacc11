/*
 * Emits each value by calling the wrapped collector in the given context without dispatching.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal class SafeFlowCollector<T>(
    collector: FlowCollector<T>,
    private val context: CoroutineContext
) : FlowCollector<T> {
    /**
     * Computed once per collector and passed to every emit.
     */
    private val contextState = threadContextElements(context)

    // Built once and reused for every emitted value
    private val emitRef: suspend (T) -> Unit = { value -> collector.emit(value) }

    override suspend fun emit(value: T) {
        withContextUndispatched(context, value, contextState, emitRef)
    }
}
