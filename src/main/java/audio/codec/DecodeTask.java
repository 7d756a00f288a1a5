/*
 * Background job that takes audio bytes from Dart and writes them to a temporary file. Kind 0 then
 * converts that file to M4A and returns the converted bytes. Any other kind reads the file's info
 * map instead. Both paths delete their temporary files in finally blocks. Both post the outcome to
 * the main looper, as a CONVERSION_ERROR or INFO_ERROR reply on failure.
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
import java.util.Map;

public final class DecodeTask implements Function0 {
        public final int kind;
        public final AudioNative processor;
        public final byte[] data;
        public final String formatHint;
        public final MethodChannel.Result result;


        /**
         * kind comes from the caller: 0 selects conversion, and any other value selects info.
         */
        public DecodeTask(AudioNative audioNative, byte[] bytes, String formatHint, MethodChannel.Result methodResult, int kind) {
            this.kind = kind;
            this.processor = audioNative;
            this.data = bytes;
            this.formatHint = formatHint;
            this.result = methodResult;
        }

        @Override // kotlin.jvm.functions.Function0
        public final Object invoke() {

            switch (kind) {
                case 0: {
                    AudioNative processor = this.processor;
                    byte[] bytes = this.data;
                    String formatHint = this.formatHint;
                    MethodChannel.Result methodRes = this.result;
                    try {
                        File inputFile = processor.writeTempFile(formatHint, bytes);
                        // context is read from the AudioNative instance. When it is null, Kotlin's
                        // uninitialized-property exception is thrown; the catch below reports it
                        // as a CONVERSION_ERROR.
                        Context context = processor.context;
                        if (context == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        File tempDir = context.getCacheDir();
                        // nanoTime gives each call its own output name in the cache directory, for
                        // example audio_decoder_out_123456789.m4a, so separate decodes do not
                        // write to one file.
                        long time = System.nanoTime();
                        String outputName = "audio_decoder_out_"+time+".m4a";
                        File outputFile = new File(tempDir, outputName);
                        try {
                            String inputPath = inputFile.getAbsolutePath();
                            Intrinsics.checkNotNullExpressionValue(inputPath, "getAbsolutePath(...)");
                            String outputPath = outputFile.getAbsolutePath();
                            Intrinsics.checkNotNullExpressionValue(outputPath, "getAbsolutePath(...)");
                            AudioNative.convertToM4a(inputPath, outputPath);
                            // The converted file is read fully into memory before the finally
                            // block deletes it, and those bytes become the reply.
                            byte[] buffer = FilesKt.readBytes(outputFile);
                            new Handler(Looper.getMainLooper()).post(new BytesResultRunnable(methodRes, buffer,1));
                        } finally {
                            inputFile.delete();
                            outputFile.delete();
                        }
                    } catch (Exception e) {
                        new Handler(Looper.getMainLooper()).post(new ErrorResultRunnable(methodRes, e,8));
                    }
                    return Unit.INSTANCE;
                }

                default: {
                    AudioNative processor = this.processor;
                    byte[] bytes = this.data;
                    String formatHint = this.formatHint;
                    MethodChannel.Result methodRes = this.result;


                    try {
                        File tempFile = processor.writeTempFile(formatHint, bytes);
                        try {
                            String tempPath = tempFile.getAbsolutePath();
                            Intrinsics.checkNotNullExpressionValue(tempPath, "getAbsolutePath(...)");
                            // getInfo reads the temp copy, so the map describes the bytes Dart
                            // sent.
                            Map info = AudioNative.getInfo(tempPath);
                            new Handler(Looper.getMainLooper()).post(new MapResultRunnable(methodRes, info, 1));
                        } finally {
                            tempFile.delete();
                        }
                    } catch (Exception e) {
                        // Error kind 6 becomes an INFO_ERROR reply.
                        new Handler(Looper.getMainLooper()).post(new ErrorResultRunnable(methodRes, e, 6));
                    }
                    return Unit.INSTANCE;

                }
            }
        }
    }
