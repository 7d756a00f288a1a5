/*
 * Background job that runs one of three channel requests chosen by kind. Kind 0 converts a file to
 * M4A and replies with the output path. Kind 1 computes a waveform list for a path. For both, the
 * outcome is posted to the main looper so the MethodChannel.Result is answered on the UI thread.
 * Kind 2 hands a voice map and the Result to the TTS plugin. The five-argument constructor takes
 * its kind from the caller, while the three-argument one fixes kind 2.
 */
package audio.codec;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import speech.tts.TtsPlugin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Background job whose use of arg and extra depends on kind. Kinds 0 and 1 use a path plus a
 * value, and kind 2 uses the TTS plugin plus a voice map.
 */
public final class ChannelTask implements Function0 {
        public final int kind;
        public final Object arg;
        public final Serializable extra;
        public final MethodChannel.Result result;

        /**
         * audioNative is not stored, because invoke uses only static AudioNative calls. value must
         * be a String output path for kind 0 or an Integer point count for kind 1, since invoke
         * casts extra to match the kind.
         */
        public ChannelTask(AudioNative audioNative, String path, Object value, MethodChannel.Result methodResult, int kind) {
            this.kind = kind;
            this.arg = path;
            this.extra = (Serializable) value;
            this.result = methodResult;
        }

        @Override // kotlin.jvm.functions.Function0
        public final Object invoke() {
            switch (this.kind) {
                case 0: {
                    String inputPath = (String) this.arg;
                    String outputPath = (String) this.extra;
                    MethodChannel.Result methodRes = this.result;
                    try {
                        AudioNative.convertToM4a(inputPath, outputPath);
                        // On success the reply is the output path, not the converted audio.
                        new Handler(Looper.getMainLooper()).post(new StringResultRunnable(methodRes, outputPath, 0));
                    } catch (Exception e) {
                        // Error kind 4 becomes a CONVERSION_ERROR reply carrying the exception
                        // message.
                        new Handler(Looper.getMainLooper()).post(new ErrorResultRunnable(methodRes, e, 4));
                    }
                    return Unit.INSTANCE;
                }
                case 1: {
                    String inputPath = (String) this.arg;
                    Integer count = (Integer) this.extra;
                    MethodChannel.Result methodResult = this.result;
                    try {
                        // The point count goes first and the input path second in this call.
                        ArrayList waveform = AudioNative.getWaveform(count, inputPath);
                        new Handler(Looper.getMainLooper()).post(new ListResultRunnable(methodResult, waveform, 1));
                    } catch (Exception e) {
                        // Error kind 7 becomes a WAVEFORM_ERROR reply.
                        new Handler(Looper.getMainLooper()).post(new ErrorResultRunnable(methodResult, e, 7));
                    }
                    return Unit.INSTANCE;
                }
                // Kind 2 calls setVoice on the current thread and posts nothing itself; the result is
                // passed on to setVoice.
                default:
                    ((TtsPlugin) this.arg).setVoice((HashMap) this.extra, this.result, false);
                    return Unit.INSTANCE;
            }
        }

    /**
     * Fixes kind 2, so invoke casts arg to TtsPlugin and extra to HashMap.
     */
    public ChannelTask(TtsPlugin plugin, HashMap voice, MethodChannel.Result methodResult) {
        this.kind = 2;
        this.arg = plugin;
        this.extra = voice;
        this.result = methodResult;
    }
    }
