/*
 * Converts in-memory audio to WAV off the main thread and answers a Flutter method call with the
 * result. invoke writes the bytes to a temp file with processor.writeTempFile, has
 * AudioNative.convert write a WAV into the cache directory, reads that file back and, when
 * includeHeader is false, drops its first 44 bytes. Success is posted to the main looper as a
 * ResultRunnable and any exception as an ErrorResultRunnable, because Flutter results are answered
 * on the main thread. The constructor only stores its arguments; all the work happens in invoke.
 */
package audio.codec;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import kotlin.collections.ArraysKt;

import io.flutter.plugin.common.MethodChannel;

import dispatch.ResultRunnable;

import kotlin.Unit;

import kotlin.io.FilesKt;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.io.File;
import java.util.Arrays;

/**
 * Writes the given bytes to a temp file, converts them to WAV in the cache directory, and replies
 * with the resulting bytes, optionally without the header.
 */
public final class ConvertToWavBytesTask implements Function0 {
        /**
         * All fields are set once by the constructor and read only by invoke; sampleRate, channels
         * and bitDepth are boxed, may be null and go to convert unchanged.
         */
        public final AudioNative processor;
        public final byte[] data;
        public final String formatHint;
        public final Integer sampleRate;
        public final Integer channels;
        public final Integer bitDepth;
        public final boolean includeHeader;
        public final MethodChannel.Result result;

        public ConvertToWavBytesTask(
            AudioNative audioNative,
            byte[] bytes,
                String formatHint,
                Integer sampleRate,
                Integer channels,
                Integer bitDepth,
                boolean includeHeader,
                MethodChannel.Result methodResult
                ) {
            this.processor = audioNative;
            this.data = bytes;
            this.formatHint = formatHint;
            this.sampleRate = sampleRate;
            this.channels = channels;
            this.bitDepth = bitDepth;
            this.includeHeader = includeHeader;
            this.result = methodResult;
        }



        @Override // kotlin.jvm.functions.Function0
        public final Object invoke() {
           // invoke reads the fields through these local copies, except includeHeader, which it
           // reads directly at the header check.
           AudioNative processor = this.processor;
            byte[] data = this.data;
            String formatHint = this.formatHint;
            Integer sampleRate = this.sampleRate;
            Integer channels = this.channels;
            Integer bitDepth = this.bitDepth;
            MethodChannel.Result methodRes = this.result;

            try {
                // formatHint goes to writeTempFile as given, and convert works only from file
                // paths, so the input must be on disk first.
                File inputFile = processor.writeTempFile(formatHint, data);
                Context context = processor.context;
                // If context has not been set, the exception thrown here is caught below and
                // reported as CONVERSION_ERROR.
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }

                // The WAV output is written to the app cache directory, not next to the temp
                // input.
                File tempDir = context.getCacheDir();
                Long time = System.nanoTime();
                // nanoTime in the name makes a clash between runs unlikely, e.g.
                // audio_decoder_out_123456789.wav.
                String outputName = "audio_decoder_out_"+time+".wav";
                File outputFile = new File(tempDir, outputName);
                try {
                    String inputPath = inputFile.getAbsolutePath();
                    Intrinsics.checkNotNullExpressionValue(inputPath, "getAbsolutePath(...)");
                    String outputPath = outputFile.getAbsolutePath();
                    Intrinsics.checkNotNullExpressionValue(outputPath, "getAbsolutePath(...)");
                    // convert writes the WAV at outputPath. If it throws, the read and the success
                    // reply are skipped, the finally deletes still run, and the catch below posts
                    // the error.
                    AudioNative.convert(inputPath, outputPath, sampleRate, channels, bitDepth);
                    // The bytes sit in a reference so the stripped copy can replace them before
                    // posting.
                    Ref.ObjectRef objectRef = new Ref.ObjectRef();
                    objectRef.element = FilesKt.readBytes(outputFile);
                    // Drop the 44-byte WAV header unless includeHeader is set.
                    if (!this.includeHeader && ((byte[]) objectRef.element).length >= 44) {
                        byte[] wav = (byte[]) objectRef.element;
                        // Checks the copy's end index against the array size; both are the array's
                        // own length here, so the check holds by construction.
                        ArraysKt.copyOfRangeToIndexCheck(wav.length, ((byte[]) objectRef.element).length);

                        // Copying from index 44 keeps only what follows the header, so a 100-byte
                        // file yields 56 bytes. Files shorter than 44 bytes are returned whole.
                        byte[] samples = Arrays.copyOfRange(wav, 44, wav.length);
                        Intrinsics.checkNotNullExpressionValue(samples, "copyOfRange(...)");
                        objectRef.element = samples;

                    }
                    // ResultRunnable reads objectRef.element when it runs on the main thread, so
                    // it sends the header-free array whenever that array replaced the full file.
                    new Handler(Looper.getMainLooper()).post(new ResultRunnable(methodRes, objectRef, 7));

                } finally {
                    // Both temp files are removed even when conversion or reading fails; deleting
                    // an output file that was never created just returns false.
                    inputFile.delete();
                    outputFile.delete();
                }
            } catch (Exception e) {
                // Any Exception from writing, converting, reading or deleting ends here as an
                // error reply. Errors such as OutOfMemoryError are not Exceptions and are not
                // caught.
                new Handler(Looper.getMainLooper()).post(new ErrorResultRunnable(methodRes, e, 1));
            }
            // Unit is returned only because Function0 needs a value; the real answer always goes
            // through result.
            return Unit.INSTANCE;
        }
    }
