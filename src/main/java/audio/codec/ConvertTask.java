/*
 * Background job that converts an audio file to the given sample rate, channel count and bit depth
 * through AudioNative.convert. On success it posts the output path (StringResultRunnable kind 1)
 * to the main looper, and on failure a CONVERSION_ERROR (ErrorResultRunnable kind 5), so the
 * Result is always answered on the UI thread.
 */
package audio.codec;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ConvertTask implements Function0 {

        public final String inputPath;
        public final String outputPath;
        public final Integer sampleRate;
        public final Integer channels;
        public final Integer bitDepth;
        public final MethodChannel.Result result;

        /**
         * audioNative is not stored, because the conversion is a static call. The three settings
         * stay boxed, so null values reach AudioNative.convert as they are.
         */
        public ConvertTask(AudioNative audioNative, String input, String output, Integer sampleRate, Integer channels, Integer bitDepth, MethodChannel.Result methodResult) {
            this.inputPath = input;
            this.outputPath = output;
            this.sampleRate = sampleRate;
            this.channels = channels;
            this.bitDepth = bitDepth;
            this.result = methodResult;
        }

        @Override // kotlin.jvm.functions.Function0
        public final Object invoke() {
            String input = this.inputPath;
            String output = this.outputPath;
            Integer sampleRate = this.sampleRate;
            Integer channels = this.channels;
            Integer bitDepth = this.bitDepth;
            MethodChannel.Result methodResult = this.result;
            try {
                AudioNative.convert(input, output, sampleRate, channels, bitDepth);
                new Handler(Looper.getMainLooper()).post(new StringResultRunnable(methodResult, output, 1));
            } catch (Exception e) {
                new Handler(Looper.getMainLooper()).post(new ErrorResultRunnable(methodResult, e, 5));
            }
            return Unit.INSTANCE;
        }
    }
