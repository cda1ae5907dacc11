/*
 * Checks portal availability on the main thread, retrying every three seconds until the check
 * reports true or the attempts run out. start creates the shared scope lazily and runs
 * TvUtils.checkPortalAvailability in it. A false result makes launchExecution wait and call start
 * again with one fewer attempt. A true result calls onFailure and cancels the scope, and so does
 * reaching zero attempts.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object DelayedExecutor {
    private const val DEFAULT_REPEATS_COUNT = 5
    private const val EXECUTION_DELAY = 3000L
    /**
     * Shared by every start call, so only one retry chain should run at a time; null means no
     * chain is active.
     */
    private var scope: CoroutineScope? = null

    private fun launchExecution(context: Context, onExecute: PlaybackFailureListener, repeatsCount: Int) {
        scope?.launch {
            delay(EXECUTION_DELAY)
            start(context, onExecute, repeatsCount)
        }
    }

    fun cancel() {
        // Cancelling stops any pending delayed retry; the field is then nulled so the next start
        // builds a fresh scope, since a cancelled scope cannot launch new work.
        scope?.cancel()
        scope = null
    }

    // Repeats the availability check until it succeeds or the attempts run out
    fun start(context: Context, onExecute: PlaybackFailureListener, repeatsCount: Int = DEFAULT_REPEATS_COUNT) {
        // With the default 5 and a check that keeps returning false, the check runs five times and
        // start(0) then cancels the scope about three seconds after the fifth.
        if (repeatsCount <= 0) {
            cancel()
            return
        }
        if (scope == null) {
            scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        }
        scope?.let {
            TvUtils.checkPortalAvailability(
                it,
                context,
                object : (Boolean) -> Unit {
                    override operator fun invoke(value: Boolean) {
                        if (value) {
                            onExecute.onFailure()
                            cancel()
                        } else {
                            launchExecution(context, onExecute, repeatsCount - 1)
                        }
                    }
                })
        }
    }
}
