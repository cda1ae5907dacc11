/*
 * A callback flow builder that runs its producer block through the parent ChannelFlowBuilder. It
 * then requires the channel to be closed for sending, and create makes copies that keep the same
 * block.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * A channel flow builder whose block must leave the channel closed for sending when it returns.
 */
internal class CallbackFlowBuilder<T>(
    private val block: suspend ProducerScope<T>.() -> Unit,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = Channel.BUFFERED,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : ChannelFlowBuilder<T>(block, context, capacity, onBufferOverflow) {

    protected override suspend fun collectTo(scope: ProducerScope<T>) {
        super.collectTo(scope)
        // Throws IllegalStateException when the block returns with the channel still open, for
        // example when it registers a listener but never suspends in awaitClose.
        check(scope.isClosedForSend) { // Make sure it was properly terminated
            "'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
               "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
               "See callbackFlow API documentation for the details."
        }
    }

    /**
     * Passing the same block keeps the closed-channel check on copies built with a new context,
     * capacity or overflow policy.
     */
    protected override fun create(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): ChannelFlow<T> =
        CallbackFlowBuilder(block, context, capacity, onBufferOverflow)
}
