package speech.tts;

import android.os.Handler;
import android.speech.tts.TextToSpeech;

import engine.InitResultTask;

import kotlin.jvm.internal.Ref;

public final class InitPoster implements TextToSpeech.OnInitListener {
    public final Handler handler;
    public final Ref.BooleanRef state;
    public final TtsPlugin plugin;
    public final Ref.ObjectRef holder;

    public InitPoster(Handler handler, Ref.BooleanRef state, TtsPlugin plugin, Ref.ObjectRef holder) {
        this.handler = handler;
        this.state = state;
        this.plugin = plugin;
        this.holder = holder;
    }

    @Override
    public final void onInit(int status) {
        // Hands the init status, with the shared state and holder, to InitResultTask on the given
        // handler's thread.
        this.handler.post(new InitResultTask(this.state, this.plugin, this.holder, status));
    }
}
