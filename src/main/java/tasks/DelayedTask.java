/*
 * processNextEngine posts this with a 5 s delay and shares givenUp and holder with the same
 * engine's EngineInitListener. When it runs, it marks the engine as given up, shuts down the
 * half-started TextToSpeech and continues the walk with the same iterator, voice list and result.
 * A slow engine therefore costs at most about 5 s of the listing.
 */
package tasks;

import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Ref;

import results.MethodResult;

import speech.tts.TtsPlugin;

/**
 * The time limit on one engine's init while voices are listed: when it runs first, the engine is
 * given up (a late init then only shuts it down) and the next engine is tried.
 */
public final class DelayedTask implements Runnable {
    public final Ref.BooleanRef givenUp;
    public final Ref.ObjectRef holder;
    public final TtsPlugin plugin;
    public final Iterator iterator;
    public final ArrayList voices;
    public final MethodResult result;

    public DelayedTask(Ref.BooleanRef givenUp, Ref.ObjectRef holder, TtsPlugin plugin, Iterator iterator, ArrayList voices, MethodResult result) {
        this.givenUp = givenUp;
        this.holder = holder;
        this.plugin = plugin;
        this.iterator = iterator;
        this.voices = voices;
        this.result = result;
    }

    @Override
    public final void run() {
        // Set before anything else, so an init callback that arrives later sees that the engine
        // was abandoned.
        this.givenUp.element = true;
        TextToSpeech textToSpeech = (TextToSpeech) this.holder.element;
        // holder may still be empty; in that case there is nothing to shut down.
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        // Continues from wherever the shared iterator stands, so the abandoned engine's voices are
        // not in the list.
        this.plugin.processNextEngine(this.iterator, this.voices, this.result);
    }
}
