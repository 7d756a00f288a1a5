/*
 * Cuts a time range out of in-memory audio and sends the cut bytes back to a Flutter call. invoke
 * writes the input to a temp file, builds an output path in the cache directory, has
 * AudioNative.trim fill it between startMs and endMs, and reads it back. It then posts a
 * BytesResultRunnable to the main looper, or an ErrorResultRunnable if anything threw. Both files
 * are deleted before invoke returns.
 */
package audio.codec;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

import kotlin.Unit;

import kotlin.io.FilesKt;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

/**
 * Trims audio given as bytes. It writes a temp input, trims into a cache file with the caller's
 * extension, and replies with the trimmed bytes.
 */
public final class TrimAudioBytesTask implements Function0 {

        /**
         * All fields are set once by the constructor; startMs and endMs are boxed and may arrive
         * null.
         */
        public final AudioNative processor;
        public final byte[] data;
        public final String formatHint;
        public final String extension;
        public final Integer startMs;
        public final Integer endMs;
        public final MethodChannel.Result result;

        public TrimAudioBytesTask(AudioNative audioNative, byte[] bytes, String formatHint, String extension, Integer startMs, Integer endMs, MethodChannel.Result methodResult) {
            this.processor = audioNative;
            this.data = bytes;
            this.formatHint = formatHint;
            this.extension = extension;
            this.startMs = startMs;
            this.endMs = endMs;
            this.result = methodResult;
        }

        @Override // kotlin.jvm.functions.Function0
        public final Object invoke() {
            AudioNative audioNative = this.processor;
            byte[] bytes = this.data;
            String formatHint = this.formatHint;
            String extension = this.extension;
            Integer startMs = this.startMs;
            Integer endMs = this.endMs;
            MethodChannel.Result methodResult = this.result;
            try {
                // formatHint goes to writeTempFile as given; the input must be a file because trim
                // takes only paths.
                File tempFile = audioNative.writeTempFile(formatHint, bytes);
                // If context is unset, the exception thrown here is outside the inner try and
                // reaches the catch below directly.
                Context context = audioNative.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                // The extension is appended as given, so "m4a" gives
                // audio_decoder_out_<nanos>.m4a, and a null extension becomes the literal text "null".
                File outputFile = new File(context.getCacheDir(), "audio_decoder_out_" + System.nanoTime() + "." + extension);
                try {
                    String inputPath = tempFile.getAbsolutePath();
                    Intrinsics.checkNotNullExpressionValue(inputPath, "getAbsolutePath(...)");
                    String outputPath = outputFile.getAbsolutePath();
                    Intrinsics.checkNotNullExpressionValue(outputPath, "getAbsolutePath(...)");
                    // startMs and endMs must be non-null; intValue on null throws inside the try
                    // and is reported as TRIM_ERROR.
                    AudioNative.trim(inputPath, outputPath, startMs.intValue(), endMs.intValue());
                    // The whole trimmed file is read into memory before the finally block deletes
                    // it.
                    byte[] output = FilesKt.readBytes(outputFile);
                    // The reply is posted to the main looper because Flutter results are answered
                    // on the main thread.
                    new Handler(Looper.getMainLooper()).post(new BytesResultRunnable(methodResult, output, 0));
                } finally {
                    // Both files are deleted whether the trim succeeds or fails.
                    tempFile.delete();
                    outputFile.delete();
                }
            } catch (Exception e) {
                // Any Exception, including one from writing the temp file or reading the output,
                // becomes an error reply on the main thread.
                new Handler(Looper.getMainLooper()).post(new ErrorResultRunnable(methodResult, e, 2));
            }
            return Unit.INSTANCE;
        }
    }
