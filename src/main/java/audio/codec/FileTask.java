/*
 * Background job that runs one of three requests picked by its constructor: file info for a path,
 * the TTS voice list, or a file's length in bytes. Info and length results are posted to the main
 * looper so the Result is answered on the UI thread. The voice request passes the Result and false
 * on to TtsPlugin.getVoices.
 */
package audio.codec;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import speech.tts.TtsPlugin;

import java.io.File;
import java.util.Map;

/**
 * Background job with three modes chosen by the constructor used: 0 reads info for a path, 1
 * lists the TTS voices, and 2 reports a file's length.
 */
public final class FileTask implements Function0 {

    public final int kind;
    public final Object target;
    public final MethodChannel.Result result;

    public FileTask(AudioNative audioNative, String path, MethodChannel.Result methodResult) {
        this.kind = 0;
        // target holds a String path, a TtsPlugin or a File, matching the kind set beside it.
        this.target = path;
        this.result = methodResult;
    }

        @Override // kotlin.jvm.functions.Function0
        public final Object invoke() {
            switch (kind){
                case 0: {
                    String path = (String) this.target;
                    MethodChannel.Result methodResult = this.result;
                    try {
                        // Only mode 0 catches exceptions; modes 0 and 2 reply through the main
                        // looper.
                        Map info = AudioNative.getInfo(path);
                        new Handler(Looper.getMainLooper()).post(new MapResultRunnable(methodResult, info, 0));
                    } catch (Exception e) {
                        // Error kind 0 becomes an INFO_ERROR reply.
                        new Handler(Looper.getMainLooper()).post(new ErrorResultRunnable(methodResult, e, 0));
                    }
                    return Unit.INSTANCE;
                }
                case 1: {
                    TtsPlugin plugin = (TtsPlugin) target;
                    plugin.getVoices(result, false);
                    break;
                }
                default: {
                    File file = (File) target;
                    // File.length returns 0 for a missing file, so that case replies 0 rather than
                    // an error.
                    Long length = file.length();
                    new Handler(Looper.getMainLooper()).post(() -> result.success(length));
                    break;
                }
            }
            return Unit.INSTANCE;
        }

    public FileTask(MethodChannel.Result methodRes, File file) {
        this.kind = 2;
        this.result = methodRes;
        this.target = file;
    }


    public FileTask(TtsPlugin plugin, MethodChannel.Result methodRes) {
        this.kind = 1;
        this.target = plugin;
        this.result = methodRes;
    }
    }
