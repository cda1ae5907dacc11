/*
 * Coroutine scope that is also a producer channel and returns a ProducerChannel scope.
 */
package unnamed;

public interface ScopedContext extends CoroutineScope, ProducerChannel {
    ProducerChannel getScope();
}
