/*
 * Wraps the callback-based VoiceRecognizer in calls that return strings. Stop, cancel and
 * availability block the caller on the main dispatcher until the recognizer's callback resumes the
 * coroutine. Start only launches the request and returns an empty string at once.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class SpeechRecognizerClient(fragmentActivity: FragmentActivity) {
    private val recognizer = VoiceRecognizer(fragmentActivity)

    fun stopRecognition(): String = runBlocking(Dispatchers.Main) { suspendCoroutine<String> {
        cont -> recognizer.stopRecognition { cont.resume(it) }
    } }

    fun startRecognition(locale: String, opts: Map<String, Any>?): String {
        val defaultOpts = mapOf("EXTRA_LANGUAGE_MODEL" to "LANGUAGE_MODEL_FREE_FORM",
            "EXTRA_MAX_RESULTS" to 5, "EXTRA_PARTIAL_RESULTS" to true, "REQUEST_PERMISSIONS_AUTO" to true)
        // Caller options override the defaults key by key because the right-hand map wins in plus,
        // and a null map keeps all four defaults; for example, passing EXTRA_MAX_RESULTS to 1
        // changes only that entry.
        val finalOpts = opts?.let { defaultOpts + it } ?: defaultOpts
        // Started without waiting for the result
        CoroutineScope(Dispatchers.Main).launch { recognizer.requestAndStart(locale, finalOpts) }
        return ""
    }

    fun cancelRecognition(): String = runBlocking(Dispatchers.Main) {
        suspendCoroutine<String> { cont ->
            recognizer.cancelRecognition { error -> cont.resume(error) }
        }
    }

    /**
     * Resolves to "1" when available, otherwise to the given reason, or to "0" when no reason is
     * supplied.
     */
    fun getAvailability(): String = runBlocking(Dispatchers.Main) {
        suspendCoroutine<String> { cont ->
            recognizer.checkAvailability { ok, reason -> cont.resume(if (ok) "1" else reason ?: "0") }
        }
    }
}
