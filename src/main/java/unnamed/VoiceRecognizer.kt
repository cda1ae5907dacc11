/*
 * Keeps at most one SpeechRecognizer in the recognizer field and turns its callbacks into script
 * calls for the page. requestAndStart checks the microphone permission and may ask for it through
 * a posted event. start then builds the intent from the locale and options, destroys the previous
 * recognizer and starts the new one. stopRecognition and cancelRecognition act on that field and
 * answer at once through their callbacks.
 */
package unnamed

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import androidx.fragment.app.FragmentActivity
import org.json.JSONArray
import ru.weltarel.wolfy.tv.androidstb.util.events.OnSpeechErrorEvent
import ru.weltarel.wolfy.tv.androidstb.util.events.RequestExecuteJavascriptEvent
import ru.weltarel.wolfy.tv.androidstb.util.events.RequestPermissionLaunchEvent

/**
 * Speech recognition over the system's SpeechRecognizer, on the main thread. Results go to the
 * page's onSpeechResult(texts, final); errors post OnSpeechErrorEvent.
 */
class VoiceRecognizer(private val activity: FragmentActivity) {
    /**
     * Nothing here sets it back to null, so after the first start it stays set.
     */
    private var recognizer: SpeechRecognizer? = null

    /**
     * Options are RecognizerIntent extras by constant name (a value may name a constant too);
     * REQUEST_PERMISSIONS_AUTO asks for RECORD_AUDIO first when it is missing.
     */
    fun requestAndStart(locale: String, options: Map<String, Any>) {
        val granted = TvUtils.hasPermission(activity, Manifest.permission.RECORD_AUDIO)
        // Only the Boolean true triggers the request; otherwise start runs even without the
        // permission.
        if (!granted && options["REQUEST_PERMISSIONS_AUTO"] == true) {
            // On refusal the page hears ERROR_INSUFFICIENT_PERMISSIONS.
            EventDispatcher.post(RequestPermissionLaunchEvent(Manifest.permission.RECORD_AUDIO) { ok ->
                if (ok) start(locale, options) else EventDispatcher.post(OnSpeechErrorEvent(SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS))
            })
        } else {
            start(locale, options)
        }
    }

    /**
     * Looks up a public static String field of RecognizerIntent by name through reflection; a
     * missing or non-String field, or any failure, gives null.
     */
    private fun constant(name: String): String? =
        runCatching { RecognizerIntent::class.java.getField(name).get(null) as? String }.getOrNull()

    private fun start(locale: String, options: Map<String, Any>) {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE, locale)
        // Options are applied after EXTRA_LANGUAGE, so an EXTRA_LANGUAGE option overrides locale;
        // keys that name no String constant are skipped.
        for ((name, value) in options) {
            val extra = constant(name) ?: continue
            // Int and Boolean keep their types; anything else, a Long included, goes in as a
            // string, replaced by the constant it names, as with LANGUAGE_MODEL_FREE_FORM.
            when (value) {
                is Int -> intent.putExtra(extra, value)
                is Boolean -> intent.putExtra(extra, value)
                else -> intent.putExtra(extra, constant(value.toString()) ?: value.toString())
            }
        }
        // Releasing the old recognizer first leaves only the new one listening and reachable by
        // stop or cancel.
        recognizer?.destroy()
        recognizer = SpeechRecognizer.createSpeechRecognizer(activity).apply {
            setRecognitionListener(Listener())
            startListening(intent)
        }
    }

    fun stopRecognition(callback: (String) -> Unit) {
        val active = recognizer
        active?.stopListening()
        // Gives "1" once any recognizer has been created, even if it has already stopped, and "0"
        // before the first start.
        callback(if (active != null) "1" else "0")
    }

    fun cancelRecognition(callback: (String) -> Unit) {
        val active = recognizer
        active?.cancel()
        callback(if (active != null) "1" else "0")
    }

    fun checkAvailability(callback: (Boolean, String?) -> Unit) {
        if (SpeechRecognizer.isRecognitionAvailable(activity)) {
            callback(true, null)
        } else {
            callback(false, "Speech recognition is not available")
        }
    }

    companion object {
        /** The page's call that hands it recognized texts. */
        fun resultScript(texts: List<String>?, final: Boolean) = "onSpeechResult(${JSONArray(texts.orEmpty())}, $final)"
    }

    private inner class Listener : RecognitionListener {
        private fun toPage(results: Bundle?, final: Boolean) {
            val texts = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
            EventDispatcher.post(RequestExecuteJavascriptEvent(resultScript(texts, final)))
        }

        override fun onResults(results: Bundle?) = toPage(results, true)
        override fun onPartialResults(partialResults: Bundle?) = toPage(partialResults, false)
        override fun onError(error: Int) = EventDispatcher.post(OnSpeechErrorEvent(error))
        override fun onReadyForSpeech(params: Bundle?) {}
        override fun onBeginningOfSpeech() {}
        override fun onRmsChanged(rmsdB: Float) {}
        override fun onBufferReceived(buffer: ByteArray?) {}
        override fun onEndOfSpeech() {}
        override fun onEvent(eventType: Int, params: Bundle?) {}
    }
}
