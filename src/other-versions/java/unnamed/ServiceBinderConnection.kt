/*
 * Keeps a bound Android service connection and runs calls against the interface that getBinding
 * builds from its binder. bind() checks the package manager, stores a new ServiceConnection and
 * calls bindService. Its callbacks set binderFlow and report progress in stateFlow, and unbind()
 * clears both. callWithRetry suspends until a binder exists, while callOnBinder uses only the
 * current one without waiting. A DeadObjectException drops the binder it hit, so a later
 * connection can replace it.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.DeadObjectException
import android.os.IBinder
import android.os.IInterface
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive

class ServiceBinderConnection(
    private val context: Context,
    private val intent: Intent,
    private val logger: ActionLogger,
    private val getBinding: (IBinder) -> IInterface
) : ServiceConnector {
    /**
     * Holds the current interface; null means none, and callWithRetry waits here until a non-null
     * value arrives.
     */
    private val binderFlow = MutableStateFlow<IInterface?>(null)
    /**
     * Remembers the connection passed to bindService so unbind() can hand the same object to
     * unbindService; null when unbound.
     */
    private val connectionFlow = MutableStateFlow<ServiceConnection?>(null)
    private val stateFlow = MutableStateFlow(ConnectionState.DISCONNECTED)

    // Clears the binder only if it is still the given one
    private fun updateBinder(binder: IInterface? = binderFlow.value) {
        // With the default argument the current value is read and cleared. The DeadObjectException
        // handlers instead pass the binder they used, so a newer binder from a reconnect survives.
        binderFlow.compareAndSet(binder, null)
    }

    private fun createConnection() = object : ServiceConnection {
        override fun onBindingDied(componentName: ComponentName?) {
            logger.info { "onBindingDied()" }
            // The dead connection is unbound first; bind() then stores a fresh one in connectionFlow.
            unbind()
            // Set after unbind(), which sets DISCONNECTED, so observers see why the connection
            // ended; bind() does not touch stateFlow, so this stays until another callback changes
            // it.
            stateFlow.value = ConnectionState.BINDING_DIED
            bind()
        }

        override fun onNullBinding(componentName: ComponentName?) {
            logger.info { "onNullBinding()" }
            // The binder stays null here, so callWithRetry callers keep waiting.
            stateFlow.value = ConnectionState.NULL_BINDING
        }

        override fun onServiceConnected(className: ComponentName, iBinder: IBinder) {
            logger.info { "onServiceConnected(className=$className" }
            // Setting a non-null value releases any callWithRetry suspended in first().
            binderFlow.value = getBinding(iBinder)
            stateFlow.value = ConnectionState.CONNECTED
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            logger.info { "onServiceDisconnected(className=$componentName)" }
            updateBinder()
            stateFlow.value = ConnectionState.DISCONNECTED
        }
    }

    override val state: StateFlow<ConnectionState> get() = stateFlow

    override fun unbind() {
        logger.debug { "disconnect()" }
        updateBinder()
        // If no connection is stored, unbindService is not called, so a repeated unbind() only
        // clears state.
        connectionFlow.value?.let { context.applicationContext.unbindService(it) }
        connectionFlow.value = null
        stateFlow.value = ConnectionState.DISCONNECTED
    }

    override fun bind(): Boolean {
        logger.trace { "try to connect() intent=${intent.component?.className}" }
        // A missing service returns false without touching connectionFlow or stateFlow.
        if (!isServicePresent()) {
            logger.warn { "service (${intent.component}) is not present in the system, will not connect" }
            return false
        }

        val serviceConnection = createConnection()
        // Stored before binding and kept even when bindService returns false, so a later unbind()
        // still passes it to unbindService.
        connectionFlow.value = serviceConnection

        val result: Boolean =
            context.applicationContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        if (result) {
            logger.info { "got permission to connect with intent=${intent.component?.className}" }
        } else {
            logger.warn { "Failed to connect to ${intent.component?.className}" }
        }
        return result
    }

    override suspend fun <T> callWithBinder(method: (IInterface) -> T): T? {
        return callSuspending { method(it) }
    }

    override suspend fun <T> callSuspending(block: suspend (IInterface) -> T): T? =
        callWithRetry(block).getOrElse {
            // Only cancellation is rethrown, so the caller's coroutine stops; every other failure,
            // including NullResult and DeadObjectException, becomes null.
            if (it is ConnectionException.Cancelled) {
                throw CancellationException("Connection is cancelled")
            }
            null
        }

    override suspend fun <T> callWithRetry(block: suspend (IInterface) -> T): Result<T> {
        var binder: IInterface? = null
        return runCatching {
            // An inactive coroutine fails at once with Cancelled instead of waiting for a binder.
            if (!coroutineContext.isActive) {
                throw ConnectionException.Cancelled()
            }
            // Suspends until a binder is present; binder lives outside runCatching so onFailure
            // knows which one the failed call used.
            binder = binderFlow.filterNotNull().first()
            // A null from block becomes NullResult, so a successful Result never holds null.
            block(binder!!) ?: throw ConnectionException.NullResult()
        }.onFailure {
            if (it is DeadObjectException) { // the binder's hosting process has died, so forget that binder
                updateBinder(binder)
                logger.warn { "The object we are calling has died, because its hosting process no longer exists. Retrying..." }
            }
        }
    }

    override fun <T> callOnBinder(method: (IInterface) -> T): Result<T> {
        val binder = binderFlow.value
        return runCatching {
            // Unlike callWithRetry this never waits; with no binder it fails at once with
            // NotConnected.
            binder ?: throw ConnectionException.NotConnected()
            method(binder) ?: throw ConnectionException.NullResult()
        }.onFailure {
            if (it is DeadObjectException) { // the binder's hosting process has died, so forget that binder
                logger.warn { "The object we are calling has died, because its hosting process no longer exists. Retrying..." }
                updateBinder(binder)
            }
        }
    }

    /**
     * True when the package manager resolves at least one service for the intent; an empty result
     * makes bind() return false.
     */
    fun isServicePresent(): Boolean {
        @Suppress("DEPRECATION") return context.packageManager
            .queryIntentServices(intent, PackageManager.MATCH_ALL)
            .isNotEmpty()
    }
}
