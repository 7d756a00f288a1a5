package speech.tts;

import android.os.Handler;
import android.speech.tts.TextToSpeech;

import engine.InitResultTask;

import kotlin.jvm.internal.Ref;

public final class InitPoster implements TextToSpeech.OnInitListener {
    public final Handler handler;
    public final Ref.BooleanRef givenUp;
    public final TtsPlugin plugin;
    public final Ref.ObjectRef holder;

    public InitPoster(Handler handler, Ref.BooleanRef givenUp, TtsPlugin plugin, Ref.ObjectRef holder) {
        this.handler = handler;
        this.givenUp = givenUp;
        this.plugin = plugin;
        this.holder = holder;
    }

    @Override
    public final void onInit(int status) {
        // Hands the init status, with the shared givenUp flag and holder, to InitResultTask on the
        // given handler's thread.
        this.handler.post(new InitResultTask(this.givenUp, this.plugin, this.holder, status));
    }
}
