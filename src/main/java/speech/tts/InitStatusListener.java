package speech.tts;

import android.speech.tts.TextToSpeech;
import android.util.Log;

import results.MethodResult;

public final class InitStatusListener implements TextToSpeech.OnInitListener {
    public final int kind;
    public final TtsPlugin plugin;

    public InitStatusListener(TtsPlugin plugin, int i) {
        this.kind = i;
        this.plugin = plugin;
    }

    @Override
    public final void onInit(int i) {
        // Kind 0 answers initResult, while any other kind only logs a failure. Status 0 is
        // TextToSpeech.SUCCESS.
        switch (this.kind) {
            case 0:
                if (i == 0) {
                    this.plugin.onInitialized(i);
                    MethodResult methodResult = this.plugin.initResult;
                    // For kind 0, initResult must be set before init completes.
                    methodResult.success(1);
                    return;
                }
                this.plugin.onInitFailed(i);
                MethodResult methodResult2 = this.plugin.initResult;
                // The failing status code goes into the error message.
                methodResult2.error("TtsError", "Failed to initialize TextToSpeech with status: " + i, null);
                return;
            default:
                if (i == 0) {
                    this.plugin.onInitialized(i);
                    return;
                } else {
                    this.plugin.onInitFailed(i);
                    Log.e("TTS", "Failed to initialize TextToSpeech with status: " + i);
                    return;
                }
        }
    }
}
