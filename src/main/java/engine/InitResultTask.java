/*
 * Delivers the outcome of a TextToSpeech initialisation to the plugin. It shares givenUp and
 * holder with the code that created the engine and decides, when it runs, whether that engine is
 * kept.
 */
package engine;

import android.speech.tts.TextToSpeech;

import kotlin.jvm.internal.Ref;

import speech.tts.TtsPlugin;

/**
 * Runs on InitPoster's handler with the init status of the TextToSpeech in holder: once givenUp is
 * set the engine is no longer wanted and is only shut down; otherwise it becomes the plugin's engine
 * and the plugin hears how its init went.
 */
public final class InitResultTask implements Runnable {
    public final Ref.BooleanRef givenUp;
    public final TtsPlugin plugin;
    public final Ref.ObjectRef holder;
    public final int status;

    public InitResultTask(Ref.BooleanRef givenUp, TtsPlugin plugin, Ref.ObjectRef holder, int status) {
        this.givenUp = givenUp;
        this.plugin = plugin;
        this.holder = holder;
        this.status = status;
    }

    @Override
    public final void run() {
        // holder may still be empty, so both branches allow a null engine.
        TextToSpeech textToSpeech = (TextToSpeech) this.holder.element;
        // An abandoned engine is shut down so it does not stay alive, and the plugin hears
        // nothing.
        if (this.givenUp.element) {
            if (textToSpeech != null) {
                textToSpeech.shutdown();
            }
            return;
        }
        // The engine is stored before either callback, so onInitialized and onInitFailed both see
        // it set.
        this.plugin.tts = textToSpeech;
        // Only TextToSpeech.SUCCESS counts as success; every other status, ERROR included, goes to
        // onInitFailed.
        if (this.status == TextToSpeech.SUCCESS) {
            this.plugin.onInitialized(this.status);
        } else {
            this.plugin.onInitFailed(this.status);
        }
    }
}
