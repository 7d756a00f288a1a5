package engine;

import android.speech.tts.TextToSpeech;

import kotlin.jvm.internal.Ref;

import speech.tts.StreamHandler;

/**
 * Runs on InitPoster's handler with the init status of the TextToSpeech in holder: once state is
 * set the engine is no longer wanted and is only shut down; otherwise it becomes the plugin's engine
 * and the plugin hears how its init went.
 */
public final class InitResultTask implements Runnable {
    public final Ref.BooleanRef state;
    public final StreamHandler plugin;
    public final Ref.ObjectRef holder;
    public final int status;

    public InitResultTask(Ref.BooleanRef state, StreamHandler streamHandler, Ref.ObjectRef holder, int status) {
        this.state = state;
        this.plugin = streamHandler;
        this.holder = holder;
        this.status = status;
    }

    @Override
    public final void run() {
        TextToSpeech textToSpeech = (TextToSpeech) this.holder.element;
        if (this.state.element) {
            if (textToSpeech != null) {
                textToSpeech.shutdown();
            }
            return;
        }
        this.plugin.tts = textToSpeech;
        if (this.status == TextToSpeech.SUCCESS) {
            this.plugin.onInitialized(this.status);
        } else {
            this.plugin.onInitFailed(this.status);
        }
    }
}
