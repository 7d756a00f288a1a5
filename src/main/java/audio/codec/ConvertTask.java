package audio.codec;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Background conversion job that replies exactly once through the method result, always posting
 * that reply to the main looper.
 */
public final class ConvertTask implements Function0 {

        public final String inputPath;
        public final String outputPath;
        public final Integer startMs;
        public final Integer endMs;
        public final Integer channels;
        public final MethodChannel.Result result;

        public ConvertTask(AudioNative audioNative, String input, String output, Integer start, Integer end, Integer channelCount, MethodChannel.Result methodResult) {
            this.inputPath = input;
            this.outputPath = output;
            this.startMs = start;
            this.endMs = end;
            this.channels = channelCount;
            this.result = methodResult;
        }

        @Override // kotlin.jvm.functions.Function0
        public final Object invoke() {
            String input = this.inputPath;
            String output = this.outputPath;
            Integer start = this.startMs;
            Integer end = this.endMs;
            Integer channelCount = this.channels;
            MethodChannel.Result methodResult = this.result;
            try {
                AudioNative.convert(input, output, start, end, channelCount);
                // Success replies with the output path, not with the file contents.
                new Handler(Looper.getMainLooper()).post(new StringResultRunnable(methodResult, output, 1));
            } catch (Exception e) {
                // Kind 5 yields CONVERSION_ERROR carrying the exception message.
                new Handler(Looper.getMainLooper()).post(new ErrorResultRunnable(methodResult, e, 5));
            }
            return Unit.INSTANCE;
        }
    }
