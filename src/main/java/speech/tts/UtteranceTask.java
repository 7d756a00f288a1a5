/*
 * Runnable for plugin callbacks, with kind choosing the job. Kind 0 answers a pending speak result
 * with 1, and any kind other than 0 or 1 does the same for a pending synthesis result; both then
 * null the field, so this task answers each result once. Kind 1 is a connection check: while
 * utterances are pending and the current engine is available, it posts plugin.connectionCheck
 * again after 3000 ms; once the engine is gone, it reports each pending utterance as an error.
 */
package speech.tts;

import android.os.Handler;
import android.util.Log;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import results.MethodResult;

public final class UtteranceTask implements Runnable {
    public final int kind;
    public final TtsPlugin plugin;

    public UtteranceTask(TtsPlugin plugin, int kind) {
        this.kind = kind;
        this.plugin = plugin;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MethodResult speakResult = this.plugin.speakResult;
                if (speakResult != null) {
                    speakResult.success(1);
                }
                this.plugin.speakResult = null;
                return;
            case 1:
                // The flag is cleared first so that the check below can schedule a new run.
                this.plugin.connectionCheckScheduled = false;
                ConcurrentHashMap.KeySetView pendingUtterances = this.plugin.pendingUtterances;
                if (!pendingUtterances.isEmpty()) {
                    if (this.plugin.isEngineAvailable(this.plugin.currentEngine)) {
                        // engine still there: check again later
                        if (!this.plugin.connectionCheckScheduled) {
                            this.plugin.connectionCheckScheduled = true;
                            Handler handler = this.plugin.handler;
                            // With no handler the flag stays true and no further check is posted.
                            if (handler != null) {
                                handler.postDelayed(this.plugin.connectionCheck, 3000);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    Log.e("TTS", "TTS engine disconnected with " + pendingUtterances.size() + " pending utterances");
                    // Copying before clearing gives a fixed list to emit from, and each id gets
                    // one error event with the message "TTS engine disconnected".
                    List pending = CollectionsKt.toList(pendingUtterances);
                    pendingUtterances.clear();
                    Iterator it = pending.iterator();
                    while (it.hasNext()) {
                        String utteranceId = (String) it.next();
                        this.plugin.emit("error", utteranceId, MapsKt.mapOf(new Pair("message", "TTS engine disconnected")));
                    }
                    return;
                }
                return;
            default:
                MethodResult synthResult = this.plugin.synthResult;
                if (synthResult != null) {
                    synthResult.success(1);
                }
                this.plugin.synthResult = null;
                return;
        }
    }
}
