/*
 * Receives the init status of one TextToSpeech engine during a voice scan and reposts the work as
 * a VoiceLoader on the plugin's handler. The givenUp flag, the holder of the engine instance, the
 * timeout task, the engine name and label, the shared voices list, the iterator of remaining
 * engines and the pending result are all passed through unchanged, so VoiceLoader can collect this
 * engine's voices and continue with the next one.
 */
package speech.tts;

import android.os.Handler;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Ref;

import results.MethodResult;

import tasks.DelayedTask;

public final class EngineInitListener implements TextToSpeech.OnInitListener {
    public final TtsPlugin plugin;
    public final Ref.BooleanRef givenUp;
    public final Ref.ObjectRef holder;
    public final DelayedTask timeout;
    public final String engine;
    public final String engineLabel;
    public final ArrayList voices;
    public final Iterator iterator;
    public final MethodResult result;

    public EngineInitListener(TtsPlugin plugin, Ref.BooleanRef givenUp, Ref.ObjectRef holder, DelayedTask timeout, String engine, String engineLabel, ArrayList voices, Iterator iterator, MethodResult result) {
        this.plugin = plugin;
        this.givenUp = givenUp;
        this.holder = holder;
        this.timeout = timeout;
        this.engine = engine;
        this.engineLabel = engineLabel;
        this.voices = voices;
        this.iterator = iterator;
        this.result = result;
    }

    @Override
    public final void onInit(int status) {
        Handler handler = this.plugin.handler;
        handler.post(new VoiceLoader(this.givenUp, this.holder, this.plugin, this.timeout, status, this.engine, this.engineLabel, this.voices, this.iterator, this.result));
    }
}
