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
    public final Ref.BooleanRef state;
    public final Ref.ObjectRef holder;
    public final TtsPlugin plugin;
    public final DelayedTask settings;
    public final int status;
    public final String engine;
    public final String engineLabel;
    public final ArrayList voices;
    public final Iterator iterator;
    public final MethodResult result;

    public VoiceLoader(Ref.BooleanRef state, Ref.ObjectRef holder, TtsPlugin plugin, DelayedTask settings, int status, String engine, String engineLabel, ArrayList voices, Iterator iterator, MethodResult result) {
        this.state = state;
        this.holder = holder;
        this.plugin = plugin;
        this.settings = settings;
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
        // When state is set, the engine is only shut down and later engines are not processed, so
        // this path never answers the result.
        if (this.state.element) {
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
        // Cancels the pending settings task, because init has now reported.
        handler.removeCallbacks(this.settings);
        int status = this.status;
        ArrayList voices = this.voices;
        // Status 0 is TextToSpeech.SUCCESS. Any other status adds no voices but still moves on to
        // the next engine.
        if (status == 0) {
            try {
                TextToSpeech textToSpeech2 = (TextToSpeech) this.holder.element;
                // A missing engine or a null voice set counts as no voices.
                if (textToSpeech2 == null || (voiceSet = textToSpeech2.getVoices()) == null) {
                    voiceSet = EmptySet.INSTANCE;
                }
                Iterator it = voiceSet.iterator();
                while (it.hasNext()) {
                    Voice voice = (Voice) it.next();
                    HashMap hashMap = new HashMap();
                    TtsPlugin.putVoiceInfo(hashMap, voice);
                    // Each voice map is tagged with its engine, so the combined list can tell
                    // engines apart.
                    hashMap.put("engine", engineName);
                    hashMap.put("engineLabel", label);
                    voices.add(hashMap);
                }
            } catch (Exception exception2) {
                // Failures while reading voices are swallowed so the remaining engines are still
                // processed.
                exception2.getMessage();
            }
        }
        try {
            // The engine is always shut down, on success or failure, before the next engine
            // starts.
            TextToSpeech textToSpeech3 = (TextToSpeech) this.holder.element;
            if (textToSpeech3 != null) {
                textToSpeech3.shutdown();
            }
        } catch (Exception exception3) {
            exception3.getMessage();
        }
        // Moves on to the next engine, adding to the same voices list.
        this.plugin.processNextEngine(this.iterator, voices, this.result);
    }
}
