/*
 * Declares a coroutine context element that can wrap and release continuations, plus helpers for
 * looking it up and removing it from a context by key. Both get and minusKey handle a ContextKey
 * first, matching only when it is a sub-key of the dispatcher's key. Any other key matches only
 * the companion's Key, which is the single InterceptorKey object.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key
import kotlin.coroutines.EmptyCoroutineContext

interface ContinuationDispatcher : Element {
    fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>

    fun releaseContinuation(continuation: Continuation<*>)

    object DispatcherHelpers {
        operator fun <E : Element> get(dispatcher: ContinuationDispatcher, key: Key<E>): E? {
            if (key is ContextKey) {
                val contextKey = key as ContextKey
                if (contextKey.isSubKey(dispatcher.key)) {
                    @Suppress("UNCHECKED_CAST")
                    return (key as ContextKey).tryCast(dispatcher) as E?
                }
                // A ContextKey that is not a sub-key never falls through to the plain Key
                // comparison below.
                return null
            }
            if (Key === key) return dispatcher as E
            return null
        }

        fun minusKey(dispatcher: ContinuationDispatcher, key: Key<*>): CoroutineContext {
            if (key is ContextKey) {
                val contextKey = key as ContextKey
                // The dispatcher is removed only when the sub-key check and the cast both succeed;
                // otherwise the context is returned unchanged as the dispatcher itself.
                if (contextKey.isSubKey(dispatcher.key) && contextKey.tryCast(dispatcher) != null) {
                    return EmptyCoroutineContext
                }
                return dispatcher
            }
            return if (Key === key) EmptyCoroutineContext else dispatcher
        }
    }

    companion object {
        /**
         * This is the key every plain lookup compares against by identity.
         */
        val Key = InterceptorKey
    }

    object InterceptorKey : Key<ContinuationDispatcher>
}
