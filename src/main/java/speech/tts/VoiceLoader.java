/*
 * Runs on the plugin's handler after one engine's init reports, as one step of a scan over
 * engines. Unless the scan has given up, it cancels the timeout, adds a map for each voice to the
 * shared voices list on SUCCESS, tagged with the engine name and label, and shuts the engine down.
 * It then calls processNextEngine with the same iterator, list and result. Exceptions while
 * reading voices or shutting down are swallowed, so the scan still advances.
 */
package speech.tts;

import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import kotlin.collections.EmptySet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import kotlin.jvm.internal.Ref;

import results.MethodResult;

import tasks.DelayedTask;

public final class VoiceLoader implements Runnable {
    public final Ref.BooleanRef givenUp;
    public final Ref.ObjectRef holder;
    public final TtsPlugin plugin;
    public final DelayedTask timeout;
    public final int status;
    public final String engine;
    public final String engineLabel;
    public final ArrayList voices;
    public final Iterator iterator;
    public final MethodResult result;

    public VoiceLoader(Ref.BooleanRef givenUp, Ref.ObjectRef holder, TtsPlugin plugin, DelayedTask timeout, int status, String engine, String engineLabel, ArrayList voices, Iterator iterator, MethodResult result) {
        this.givenUp = givenUp;
        this.holder = holder;
        this.plugin = plugin;
        this.timeout = timeout;
        this.status = status;
        this.engine = engine;
        this.engineLabel = engineLabel;
        this.voices = voices;
        this.iterator = iterator;
        this.result = result;
    }

    @Override
    public final void run() {
        Set voiceSet;
        String engineName = this.engine;
        String label = this.engineLabel;
        // When givenUp is set, the engine is only shut down and later engines are not processed, so
        // this path never answers the result.
        if (this.givenUp.element) {
            try {
                TextToSpeech textToSpeech = (TextToSpeech) this.holder.element;
                if (textToSpeech != null) {
                    textToSpeech.shutdown();
                    return;
                }
                return;
            } catch (Exception exception) {
                exception.getMessage();
                return;
            }
        }
        Handler handler = this.plugin.handler;
        // Cancels the pending timeout, because init has now reported.
        handler.removeCallbacks(this.timeout);
        int status = this.status;
        ArrayList voices = this.voices;
        // Any status other than SUCCESS adds no voices but still moves on to the next engine.
        if (status == TextToSpeech.SUCCESS) {
            try {
                TextToSpeech textToSpeech = (TextToSpeech) this.holder.element;
                // A null holder or a null result from getVoices is treated as an empty set, and
                // this engine adds nothing.
                if (textToSpeech == null || (voiceSet = textToSpeech.getVoices()) == null) {
                    voiceSet = EmptySet.INSTANCE;
                }
                Iterator it = voiceSet.iterator();
                while (it.hasNext()) {
                    Voice voice = (Voice) it.next();
                    HashMap voiceMap = new HashMap();
                    // putVoiceInfo fills the map first, so engine and engineLabel overwrite any
                    // keys of the same name that it set.
                    TtsPlugin.putVoiceInfo(voiceMap, voice);
                    voiceMap.put("engine", engineName);
                    voiceMap.put("engineLabel", label);
                    voices.add(voiceMap);
                }
            } catch (Exception exception) {
                // A failure partway through keeps the voices already added for this engine.
                exception.getMessage();
            }
        }
        try {
            TextToSpeech textToSpeech = (TextToSpeech) this.holder.element;
            if (textToSpeech != null) {
                // Shutdown runs whatever the status, so each scanned engine is released before
                // processNextEngine is called.
                textToSpeech.shutdown();
            }
        } catch (Exception exception) {
            exception.getMessage();
        }
        // voices builds up across engines because the same list is passed on at each step.
        this.plugin.processNextEngine(this.iterator, voices, this.result);
    }
}
