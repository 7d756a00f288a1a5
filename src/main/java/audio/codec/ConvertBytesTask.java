/*
 * Background job that either trims an audio file (kind 0) or computes a waveform from audio bytes
 * held in memory (kind 1), and posts the outcome to the main looper. The fields are reused per
 * kind. For trim, processor holds the output path, endMs the start and data the end. For waveform,
 * processor holds the AudioNative instance, inputPath the format hint and endMs the point count.
 * The kind is fixed by the constructor used, so the casts in invoke match the stored types.
 */
package audio.codec;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public final class ConvertBytesTask implements Function0 {
        public final int kind;
        public final String inputPath;
        public final Object processor;
        public final Integer endMs;
        public final Serializable data;
        public final MethodChannel.Result result;

        /**
         * Waveform constructor. The bytes reach disk only when invoke runs and writes them to a
         * temp file.
         */
        public ConvertBytesTask(AudioNative audioNative, byte[] bytes, String formatHint, Integer count, MethodChannel.Result methodResult) {
            this.kind = 1;
            this.processor = audioNative;
            this.data = bytes;
            this.inputPath = formatHint;
            this.endMs = count;
            this.result = methodResult;
        }

        @Override // kotlin.jvm.functions.Function0
        public final Object invoke() {
            switch (kind) {
                case 0: {
                    String input = this.inputPath;
                    String output = (String) this.processor;
                    // In kind 0, endMs holds the trim start and data holds the end.
                    Integer start = this.endMs;

                    Integer end = (Integer) this.data;

                    MethodChannel.Result methodRes = this.result;

                    try {
                        // intValue unboxes both bounds, so a null start or end throws
                        // NullPointerException inside the try, and the catch reports it as a
                        // TRIM_ERROR.
                        AudioNative.trim(input, output, start.intValue(), end.intValue());
                        // On success the reply is the output path, not the trimmed audio.
                        new Handler(Looper.getMainLooper()).post( new StringResultRunnable(methodRes, output, 2));
                    } catch (Exception e) {
                        new Handler(Looper.getMainLooper()).post(new ErrorResultRunnable(methodRes, e, 9));
                    }
                    return Unit.INSTANCE;
                }
                default: {
                    AudioNative audioNative = (AudioNative) this.processor;
                    byte[] byteData = (byte[]) this.data;
                    String formatHint = this.inputPath;
                    // In kind 1, inputPath carries the format hint and endMs the count given to
                    // the first constructor.
                    Integer numPoints = this.endMs;
                    MethodChannel.Result methodResult = this.result;
                    try {
                        // writeTempFile is an instance call, which is why kind 1 keeps the
                        // AudioNative object in processor.
                        File tempFile = audioNative.writeTempFile(formatHint, byteData);
                        try {
                            String absolutePath = tempFile.getAbsolutePath();
                            Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                            ArrayList waveform = AudioNative.getWaveform(numPoints, absolutePath);
                            new Handler(Looper.getMainLooper()).post(new ListResultRunnable(methodResult, waveform, 0));
                        } finally {
                            // The temp file is deleted whether getWaveform succeeds or throws. If
                            // writeTempFile itself throws, no file was returned and this block is
                            // never reached.
                            tempFile.delete();
                        }
                    } catch (Exception e) {
                        // Error kind 3 becomes a WAVEFORM_ERROR reply.
                        new Handler(Looper.getMainLooper()).post(new ErrorResultRunnable(methodResult, e, 3));
                    }
                    return Unit.INSTANCE;
                }
            }
        }

        /**
         * Trim constructor. The processor argument is dropped, and outputPath is stored in the
         * processor field.
         */
        public ConvertBytesTask(AudioNative processor, String path, String outputPath, Integer start, Integer end, MethodChannel.Result methodResult) {
            this.kind = 0;
            this.inputPath = path;
            this.processor = outputPath;
            this.endMs = start;
            this.data = end;
            this.result = methodResult;
        }
    }
