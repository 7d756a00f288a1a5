package speech.tts;

import android.speech.tts.TextToSpeech;
import android.util.Log;

import results.MethodResult;

public final class InitStatusListener implements TextToSpeech.OnInitListener {
    public final int kind;
    public final StreamHandler plugin;

    public InitStatusListener(StreamHandler streamHandler, int i) {
        this.kind = i;
        this.plugin = streamHandler;
    }

    @Override
    public final void onInit(int i) {
        // Kind 0 answers initResult, while any other kind only logs a failure. Status 0 is
        // TextToSpeech.SUCCESS.
        switch (this.kind) {
            case 0:
                StreamHandler streamHandler = this.plugin;
                if (i == 0) {
                    streamHandler.onInitialized(i);
                    MethodResult methodResult = streamHandler.initResult;
                    // For kind 0, initResult must be set before init completes.
                    methodResult.success(1);
                    return;
                }
                streamHandler.onInitFailed(i);
                MethodResult methodResult2 = streamHandler.initResult;
                // The failing status code goes into the error message.
                methodResult2.error("TtsError", "Failed to initialize TextToSpeech with status: " + i, null);
                return;
            default:
                StreamHandler streamHandler2 = this.plugin;
                if (i == 0) {
                    streamHandler2.onInitialized(i);
                    return;
                } else {
                    streamHandler2.onInitFailed(i);
                    Log.e("TTS", "Failed to initialize TextToSpeech with status: " + i);
                    return;
                }
        }
    }
}
