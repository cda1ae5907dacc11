/*
 * Two hand-written Flow operators, each wrapping the upstream in a collector that decides per
 * value what goes downstream. filterNonNull drops nulls, and onEachFlow runs an action before
 * forwarding. Each collect call collects the upstream again.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

fun Flow<Any?>.filterNonNull(): Flow<Any> = object : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        this@filterNonNull.collect(NullFilteringCollector(collector))
    }
}

class NullFilteringCollector(private val downstream: FlowCollector<Any>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value != null) {
            downstream.emit(value)
        }
    }
}

// Runs the action for each value, then passes the value on unchanged.
fun Flow<Any?>.onEachFlow(
    action: suspend (Any?) -> Any?
): Flow<Any?> = object : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        this@onEachFlow.collect(OnEachCollector(collector, action))
    }
}

class OnEachCollector(
    private val downstream: FlowCollector<Any?>,
    private val action: suspend (Any?) -> Any?
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The action's result is ignored. The value moves downstream only after the action
        // returns, and an exception from it ends collection.
        action(value)
        downstream.emit(value)
    }
}
