/*
 * Builds an unintercepted coroutine from a suspending extension lambda and its receiver. A lambda
 * that is already a compiled state machine is asked to create a fresh instance. Any other lambda
 * is wrapped in a two-state continuation: the first resume calls the lambda, and the second passes
 * its result on to the completion. intercepted() routes a continuation through its context's
 * interceptor when that continuation can cache one.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

/**
 * Creates an unintercepted coroutine from this suspending function with [receiver] and result type [T].
 * A new instance is created every time it is invoked.
 * To start executing the created coroutine, invoke `resume(Unit)` on the returned [Continuation] instance.
 *
 * @param receiver the coroutine's extension receiver.
 * @param completion the [Continuation] for the coroutine.
 */
public fun <R, T> (suspend R.() -> T).createCoroutine(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> {
    // The probed completion is used on every path below, so the debug probe records the creation
    // before the coroutine is resumed.
    val probeCompletion = probeCoroutineCreated(completion)

    // A compiled suspend lambda is already a state machine, so create() returns a new instance
    // bound to receiver and completion instead of wrapping it.
    return if (this is kotlin.coroutines.jvm.internal.BaseContinuationImpl)
        create(receiver, probeCompletion)
    else {
        val context = probeCompletion.context
        // An empty context has no interceptor to cache, so the lighter restricted continuation is
        // enough; otherwise ContinuationImpl keeps the context so intercepted() can find a
        // dispatcher.
        if (context === EmptyCoroutineContext) {
            object : kotlin.coroutines.jvm.internal.RestrictedContinuationImpl(probeCompletion as Continuation<Any?>) {
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? {
                    // State 0 runs on the first resume(Unit): it rethrows a failed start and then
                    // calls the lambda with this wrapper as its continuation. If the lambda
                    // suspends, its later resumption lands in state 1, which passes the result on.
                    // A third call throws.
                    when (label) {
                        0 -> {
                            label = 1
                            result.getOrThrow()
                            // The Function2 cast calls the lambda directly with receiver and this,
                            // returning either its value or COROUTINE_SUSPENDED.
                            return (this@createCoroutine as Function2<R, Continuation<T>, Any?>)(
                                receiver,
                                this
                            )
                        }
                        1 -> {
                            label = 2
                            return result.getOrThrow()
                        }
                        else -> throw IllegalStateException("This coroutine had already completed")
                    }
                }
            }
        } else
            object : kotlin.coroutines.jvm.internal.ContinuationImpl(probeCompletion as Continuation<Any?>, context) {
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? {
                    // This is the same two-state machine as the restricted branch, but it carries
                    // the non-empty context.
                    when (label) {
                        0 -> {
                            label = 1
                            result.getOrThrow()
                            return (this@createCoroutine as Function2<R, Continuation<T>, Any?>)(
                                receiver,
                                this
                            )
                        }
                        1 -> {
                            label = 2
                            return result.getOrThrow()
                        }
                        else -> throw IllegalStateException("This coroutine had already completed")
                    }
                }
            }
    }
}

/**
 * Only ContinuationImpl can cache an intercepted continuation; any other continuation, including
 * the restricted wrapper, is returned unchanged.
 */
public fun <T> Continuation<T>.intercepted(): Continuation<T> =
    (this as? kotlin.coroutines.jvm.internal.ContinuationImpl)?.intercepted() ?: this
