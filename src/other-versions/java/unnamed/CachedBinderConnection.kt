/*
 * Reference-counts users of the service connection held by the helper. The first connect binds it,
 * and when the count falls back to zero an unbind is scheduled after delayMillis, which a new
 * connect cancels. Shared state is the connected flag, the atomic count and the single pending
 * unbind job. invokeWithRetry and useConnection wrap each helper call in a connect/disconnect
 * pair, and the other calls pass straight to the helper.
 */
package unnamed

import android.os.IInterface
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class CachedBinderConnection(
    private val helper: ServiceConnector,
    private val logger: ActionLogger,
    private val delayMillis: Long
) : BinderConnector, ServiceConnector {
    /**
     * Volatile because connect() reads it outside the lock.
     */
    @Volatile
    private var connected = false
    private val scope = CoroutineScope(SupervisorJob())
    /**
     * Number of callers holding the connection; the binder is released only when it is zero.
     */
    private val connectionCount = AtomicInteger(0)
    /**
     * Holds at most one delayed unbind job at a time.
     */
    private var pendingUnbind: AtomicReference<Job?> = AtomicReference(null)

    @Synchronized
    private fun connectBinder() {
        // Checked under the lock so that, once the binder is connected, racing callers do not call
        // helper.connect again.
        if (!isConnected()) {
            logger.log { "binderConnect()" }
            connected = helper.connect()
            logger.log { "binder.isConnected == ${isConnected()}" }
        }
    }

    @Synchronized
    private fun disconnectBinder() {
        cancelPendingUnbind()
        // Rechecked at unbind time, so a connect that arrived after the unbind was scheduled keeps
        // the binder bound.
        if (connectionCount.get() == 0) {
            logger.log { "binderDisconnect()" }
            helper.disconnect()
            connected = false
            logger.log { "binder.isConnected == ${isConnected()}" }
        }
    }

    private fun cancelPendingUnbind() {
        swapPendingJob(null)
    }

    // Unbinds after delayMillis unless a new connection cancels the job first.
    private fun scheduleUnbind() {
        val newJob = scope.launch {
            delay(delayMillis)
            // Skips the unbind if the job was cancelled after the delay finished.
            if (this.isActive) {
                disconnectBinder()
            }
        }
        swapPendingJob(newJob)
    }

    private fun swapPendingJob(newJob: Job?) {
        // The atomic swap hands each old job to exactly one caller, which cancels it if it is
        // still running.
        pendingUnbind.getAndSet(newJob)?.also { oldJob ->
            if (oldJob.isActive) {
                oldJob.cancel()
            }
        }
    }

    override fun requestBinder(method: (IInterface) -> Any?) =
        helper.requestBinder(method)

    override fun connectionState() = helper.connectionState()

    override fun connect(): Boolean {
        // Incremented before the pending unbind is cancelled, so an unbind already running sees a
        // nonzero count and leaves the binder bound.
        val count = connectionCount.incrementAndGet()
        logger.log { "cachedConnect(), connectionCount == $count" }
        cancelPendingUnbind()
        if (!isConnected()) {
            connectBinder()
        }
        return isConnected()
    }

    override fun disconnect() {
        val count = connectionCount.decrementAndGet()
        logger.log { "cachedDisconnect(), connectionCount == $count" }
        when {
            count < 0 -> throw IllegalStateException(
                "service already disconnected, connection counter value < 0"
            )

            // For example, two connects give a count of 2, and the first disconnect leaves 1. The
            // second gives 0 and schedules the unbind, and a connect within delayMillis raises the
            // count to 1 and cancels it.
            count == 0 -> scheduleUnbind()
        }
    }

    override suspend fun invokeWithRetry(block: suspend (IInterface) -> Any): Result<Any> {
        return runCatching {
            if (!connect()) {
                // The count taken by connect() is released; the exception is caught by
                // runCatching and returned as a failed Result.
                disconnect()
                throw ConnectionException()
            }

            try {
                // The finally block releases the count even when the helper call fails.
                helper.invokeWithRetry(block)
                    .getOrThrow()
            } finally {
                disconnect()
            }
        }
    }

    override suspend fun useConnection(block: suspend (IInterface) -> Any?) =
        if (!connect()) {
            // A failed connect releases its count and yields null rather than an exception.
            disconnect()
            null
        } else {
            try {
                helper.useConnection(block)
            } finally {
                disconnect()
            }
        }

    fun isConnected() = connected

    override suspend fun callOnce(action: (IInterface) -> Any) = invokeWithRetry { binder ->
        action(binder)
    }

    override suspend fun callCached(action: (IInterface) -> Any?) = useConnection { binder ->
        action(binder)
    }
}
