/*
 * Answers the audio_decoder method channel by turning each call into a task object and running it
 * on a new thread. The path-based and bytes-based methods share one pipeline. decode turns any
 * input into a Pcm of interleaved floats, through readWav for RIFF/WAVE files or decodeCompressed
 * otherwise. resample adapts the rate and channel count, and writeWav or encodeM4a write the
 * output; getInfo and getWaveform read the same data. onAttachedToEngine must set context before
 * writeTempFile is used.
 */
package audio.codec;

import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.concurrent.ThreadsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The audio plugin on channel audio_decoder. Each call starts its task on a background thread, and
 * the task replies on the main thread. WAV is read and written here as PCM; other inputs are decoded
 * with MediaExtractor and MediaCodec, and M4A is encoded with MediaCodec's AAC encoder and MediaMuxer.
 */
public final class AudioNative implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public Context context;
    public MethodChannel channel;

    @Override // io.flutter.embedding.engine.plugins.FlutterPlugin
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // The application context outlives any activity, which matters because tasks keep running
        // on their own threads.
        this.context = binding.getApplicationContext();
        MethodChannel methodChannel = new MethodChannel(binding.getBinaryMessenger(), "audio_decoder");
        methodChannel.setMethodCallHandler(this);
        this.channel = methodChannel;
    }

    @Override // io.flutter.embedding.engine.plugins.FlutterPlugin
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        MethodChannel methodChannel = this.channel;
        if (methodChannel != null) {
            // Removing the handler stops further calls from reaching this object after detach.
            methodChannel.setMethodCallHandler(null);
        }
        this.channel = null;
    }

    @Override // io.flutter.plugin.common.MethodChannel.MethodCallHandler
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        try {
            Function0 task;
            switch (call.method) {
                case "convertToWav":
                    // Each case checks only its required arguments; optional ones such as
                    // sampleRate arrive as null and are passed on as they are.
                    if (!hasArguments(call, result, "inputPath", "outputPath")) return;
                    task = new ConvertTask(this, call.argument("inputPath"), call.argument("outputPath"), call.argument("sampleRate"), call.argument("channels"), call.argument("bitDepth"), result);
                    break;
                case "convertToM4a":
                    if (!hasArguments(call, result, "inputPath", "outputPath")) return;
                    task = new ChannelTask(this, call.argument("inputPath"), call.argument("outputPath"), result, 0);
                    break;
                case "getAudioInfo":
                    if (!hasArguments(call, result, "path")) return;
                    task = new FileTask(this, call.argument("path"), result);
                    break;
                case "trimAudio":
                    if (!hasArguments(call, result, "inputPath", "outputPath")) return;
                    task = new ConvertBytesTask(this, call.argument("inputPath"), call.argument("outputPath"), call.argument("startMs"), call.argument("endMs"), result);
                    break;
                case "getWaveform":
                    if (!hasArguments(call, result, "path")) return;
                    task = new ChannelTask(this, call.argument("path"), call.argument("numPoints"), result, 1);
                    break;
                case "convertToWavBytes":
                    if (!hasArguments(call, result, "inputData")) return;
                    // includeHeader counts as true unless the caller sent exactly false, so a
                    // missing value keeps the header.
                    task = new ConvertToWavBytesTask(this, call.argument("inputData"), call.argument("formatHint"), call.argument("sampleRate"), call.argument("channels"), call.argument("bitDepth"), !Boolean.FALSE.equals(call.argument("includeHeader")), result);
                    break;
                case "convertToM4aBytes":
                    if (!hasArguments(call, result, "inputData")) return;
                    task = new DecodeTask(this, call.argument("inputData"), call.argument("formatHint"), result, 0);
                    break;
                case "getAudioInfoBytes":
                    if (!hasArguments(call, result, "inputData")) return;
                    task = new DecodeTask(this, call.argument("inputData"), call.argument("formatHint"), result, 1);
                    break;
                case "trimAudioBytes":
                    if (!hasArguments(call, result, "inputData")) return;
                    task = new TrimAudioBytesTask(this, call.argument("inputData"), call.argument("formatHint"), call.argument("outputFormat"), call.argument("startMs"), call.argument("endMs"), result);
                    break;
                case "getWaveformBytes":
                    if (!hasArguments(call, result, "inputData")) return;
                    task = new ConvertBytesTask(this, call.argument("inputData"), call.argument("formatHint"), call.argument("numPoints"), result);
                    break;
                default:
                    result.notImplemented();
                    return;
            }
            // The arguments are start=true, isDaemon=false, no class loader, no name and priority
            // -1 (keep the default), so the thread starts at once and the task runs off the
            // calling thread.
            ThreadsKt.thread(true, false, null, null, -1, task);
        } catch (Exception e) {
            // Only exceptions raised while reading arguments, building the task or starting the
            // thread land here; one thrown inside the running task happens on the other thread and
            // never reaches this catch.
            new ErrorResultRunnable(result, e, 10).run();
        }
    }

    private static boolean hasArguments(MethodCall call, MethodChannel.Result result, String... keys) {
        for (String key : keys) {
            // Stops at the first missing key and reports only that one, e.g. "outputPath is
            // required".
            if (call.argument(key) == null) {
                result.error("INVALID_ARGUMENTS", key + " is required", null);
                return false;
            }
        }
        return true;
    }

    // The bytes forms' input, in the cache folder; hint is the format's extension, e.g. "mp3".
    public final File writeTempFile(String hint, byte[] bytes) throws IOException {
        Context ctx = this.context;
        if (ctx == null) {
            // Using this before attach throws UninitializedPropertyAccessException naming context.
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        // A null hint gives createTempFile's default ".tmp" suffix; a hint of "mp3" gives a name
        // ending in ".mp3".
        File file = File.createTempFile("audio_decoder_in_", hint == null ? null : "." + hint, ctx.getCacheDir());
        FilesKt.writeBytes(file, bytes);
        return file;
    }

    // A null sampleRate, channels or bitDepth keeps the input's.
    public static void convert(String inputPath, String outputPath, Integer sampleRate, Integer channels, Integer bitDepth) throws IOException {
        Pcm pcm = decode(inputPath);
        // Example: 48 kHz stereo input with sampleRate 16000 and channels 1 becomes 16 kHz mono. A
        // null bitDepth keeps pcm.bitDepth, which is always 16 for compressed input.
        Pcm converted = resample(pcm, sampleRate != null ? sampleRate : pcm.sampleRate, channels != null ? channels : pcm.channels);
        writeWav(converted, bitDepth != null ? bitDepth : pcm.bitDepth, new File(outputPath));
    }

    public static void convertToM4a(String inputPath, String outputPath) throws IOException {
        encodeM4a(decode(inputPath), outputPath);
    }

    // The output is WAV when outputPath ends in .wav, else AAC in an M4A file.
    public static void trim(String inputPath, String outputPath, int startMs, int endMs) throws IOException {
        Pcm pcm = decode(inputPath);
        // Frames count whole channel groups: 88200 stereo samples are 44100 frames.
        int frames = pcm.samples.length / pcm.channels;
        // Milliseconds become frames through a long product, so large times do not overflow, and
        // are clamped to the length. Example: 1500 ms at 44100 Hz gives frame 66150.
        int from = (int) Math.min(frames, (long) startMs * pcm.sampleRate / 1000);
        int to = (int) Math.min(frames, (long) endMs * pcm.sampleRate / 1000);
        // Needs a non-negative start and at least one frame to keep; an end past the audio is
        // clamped, not rejected.
        if (startMs < 0 || to <= from) {
            throw new IllegalArgumentException("Nothing to keep between " + startMs + " and " + endMs + " ms");
        }
        // Frame indices are multiplied by the channel count, so the copy starts and ends on whole
        // frames.
        Pcm kept = new Pcm(Arrays.copyOfRange(pcm.samples, from * pcm.channels, to * pcm.channels), pcm.sampleRate, pcm.channels, pcm.bitDepth);
        // The extension check ignores case, so ".WAV" also writes WAV.
        if (outputPath.toLowerCase().endsWith(".wav")) {
            writeWav(kept, kept.bitDepth, new File(outputPath));
        } else {
            encodeM4a(kept, outputPath);
        }
    }

    // numPoints peaks, each the largest absolute sample (0..1) of its slice of the audio.
    public static ArrayList getWaveform(int numPoints, String path) throws IOException {
        Pcm pcm = decode(path);
        int frames = pcm.samples.length / pcm.channels;
        ArrayList peaks = new ArrayList(numPoints);
        for (int i = 0; i < numPoints; i++) {
            // Slice bounds are computed in frames, so every slice starts on a channel boundary and
            // all channels of a frame count toward its peak. Example: 10 frames into 4 points
            // gives slices 0-2, 2-5, 5-7 and 7-10.
            int from = (int) ((long) frames * i / numPoints) * pcm.channels;
            int to = (int) ((long) frames * (i + 1) / numPoints) * pcm.channels;
            // A slice with no frames, as when numPoints is larger than the frame count, reports 0.
            float peak = 0f;
            for (int k = from; k < to; k++) {
                peak = Math.max(peak, Math.abs(pcm.samples[k]));
            }
            peaks.add((double) peak);
        }
        return peaks;
    }

    public static Map getInfo(String path) throws IOException {
        HashMap info = new HashMap();
        if (isWav(path)) {
            Pcm pcm = readWav(path);
            // Example: 441000 frames at 44100 Hz give 10000 ms; the long cast keeps frames x 1000
            // from overflowing.
            info.put("durationMs", (long) (pcm.samples.length / pcm.channels) * 1000L / pcm.sampleRate);
            info.put("sampleRate", pcm.sampleRate);
            info.put("channels", pcm.channels);
            // Uncompressed rate in bits per second, e.g. 44100 x 2 x 16 = 1411200.
            info.put("bitRate", pcm.sampleRate * pcm.channels * pcm.bitDepth);
            info.put("mimeType", "audio/wav");
            return info;
        }
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            MediaFormat format = selectAudioTrack(extractor, path);
            // The track duration is in microseconds, hence the division by 1000; a missing
            // duration or bit rate is reported as 0.
            info.put("durationMs", format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) / 1000 : 0L);
            info.put("sampleRate", format.getInteger(MediaFormat.KEY_SAMPLE_RATE));
            info.put("channels", format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
            info.put("bitRate", format.containsKey(MediaFormat.KEY_BIT_RATE) ? format.getInteger(MediaFormat.KEY_BIT_RATE) : 0);
            info.put("mimeType", format.getString(MediaFormat.KEY_MIME));
            return info;
        } finally {
            // The release is in finally, so the extractor's native resources are freed even when
            // no audio track is found.
            extractor.release();
        }
    }

    /** Decoded audio: interleaved samples in -1..1, and the format they came in. */
    static final class Pcm {
        final float[] samples;
        final int sampleRate;
        final int channels;
        final int bitDepth;

        Pcm(float[] samples, int sampleRate, int channels, int bitDepth) {
            this.samples = samples;
            this.sampleRate = sampleRate;
            this.channels = channels;
            this.bitDepth = bitDepth;
        }
    }

    /**
     * The choice is made from the header bytes, not from the file extension.
     */
    static Pcm decode(String path) throws IOException {
        return isWav(path) ? readWav(path) : decodeCompressed(path);
    }

    static boolean isWav(String path) throws IOException {
        byte[] head = new byte[12];
        try (FileInputStream in = new FileInputStream(path)) {
            // A file shorter than 12 bytes is not WAV; try-with-resources closes the stream on
            // every path.
            return in.read(head) == 12 && new String(head, 0, 4, StandardCharsets.US_ASCII).equals("RIFF")
                    && new String(head, 8, 4, StandardCharsets.US_ASCII).equals("WAVE");
        }
    }

    // Integer PCM of 8, 16, 24 or 32 bits, or 32-bit float.
    static Pcm readWav(String path) throws IOException {
        byte[] bytes = FilesKt.readBytes(new File(path));
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        int format = 0;
        int channels = 0;
        int sampleRate = 0;
        int bits = 0;
        // Chunks start after the 12-byte RIFF header, and each is a 4-byte id, a 4-byte
        // little-endian size and a body.
        int pos = 12;
        while (pos + 8 <= bytes.length) {
            String id = new String(bytes, pos, 4, StandardCharsets.US_ASCII);
            int size = buffer.getInt(pos + 4);
            if (id.equals("fmt ")) {
                // These offsets follow the fmt chunk layout: format tag at +8, channel count at
                // +10, sample rate at +12 and bits per sample at +22.
                format = buffer.getShort(pos + 8) & 0xffff;
                channels = buffer.getShort(pos + 10);
                sampleRate = buffer.getInt(pos + 12);
                bits = buffer.getShort(pos + 22);
                // WAVE_FORMAT_EXTENSIBLE keeps the real format tag in the first two bytes of its
                // sub-format GUID, 24 bytes into the chunk body.
                if (format == 0xfffe) {
                    format = buffer.getShort(pos + 32) & 0xffff;
                }
            } else if (id.equals("data")) {
                // A data chunk met before any fmt chunk still has format 0 and is rejected. Only
                // integer PCM (1) and IEEE float (3) with whole-byte samples are decoded.
                if ((format != 1 && format != 3) || channels <= 0 || bits % 8 != 0 || bits == 0) {
                    throw new IOException("Unsupported WAV format " + format + " with " + bits + " bits");
                }
                int width = bits / 8;
                // A size larger than the bytes left is cut to what the file holds, and the sample
                // count is trimmed to whole frames.
                int count = Math.min(size, bytes.length - pos - 8) / width;
                float[] samples = new float[count - count % channels];
                for (int i = 0; i < samples.length; i++) {
                    int at = pos + 8 + i * width;
                    if (bits == 8) {
                        // 8-bit WAV is unsigned with 128 as silence, so 0 maps to -1.0 and 255 to
                        // about 0.99.
                        samples[i] = ((bytes[at] & 0xff) - 128) / 128f;
                    } else if (bits == 16) {
                        samples[i] = buffer.getShort(at) / 32768f;
                    } else if (bits == 24) {
                        // The top byte keeps its sign when shifted, so the bytes 0x00 0x00 0x80
                        // give -8388608, which is -1.0.
                        samples[i] = ((bytes[at] & 0xff) | (bytes[at + 1] & 0xff) << 8 | bytes[at + 2] << 16) / 8388608f;
                    } else {
                        // 32-bit samples are read as float for format 3 and as signed int
                        // otherwise.
                        samples[i] = format == 3 ? buffer.getFloat(at) : buffer.getInt(at) / 2147483648f;
                    }
                }
                return new Pcm(samples, sampleRate, channels, bits);
            }
            // Chunk bodies are padded to an even length, so an odd size skips one extra byte.
            pos += 8 + size + (size & 1);
        }
        throw new IOException("No audio data in " + path);
    }

    static void writeWav(Pcm pcm, int bitDepth, File file) throws IOException {
        if (bitDepth != 8 && bitDepth != 16 && bitDepth != 24 && bitDepth != 32) {
            throw new IllegalArgumentException("Unsupported bit depth " + bitDepth);
        }
        int width = bitDepth / 8;
        int dataSize = pcm.samples.length * width;
        // The 44 bytes hold the RIFF header, a 16-byte fmt chunk and the data chunk header; the
        // RIFF size is 36 plus the data size.
        ByteBuffer buffer = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataSize).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        // Format tag 1 is written for every depth, so 32-bit output is integer PCM even when the
        // input was float.
        buffer.putInt(16).putShort((short) 1).putShort((short) pcm.channels).putInt(pcm.sampleRate);
        buffer.putInt(pcm.sampleRate * pcm.channels * width).putShort((short) (pcm.channels * width)).putShort((short) bitDepth);
        buffer.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataSize);
        // full is half the range, e.g. 32768 for 16 bits. A sample of 1.0 scales to 32768 and is
        // clamped to 32767, while -1.0 stays -32768.
        long full = 1L << (bitDepth - 1);
        for (float sample : pcm.samples) {
            long scaled = Math.max(-full, Math.min(full - 1, Math.round(sample * (double) full)));
            if (bitDepth == 8) {
                // 8-bit output is shifted into the unsigned range, so 0.0 becomes 128.
                buffer.put((byte) (scaled + 128));
            } else if (bitDepth == 16) {
                buffer.putShort((short) scaled);
            } else if (bitDepth == 24) {
                // The three low bytes of the value, in little-endian order.
                buffer.put((byte) scaled).put((byte) (scaled >> 8)).put((byte) (scaled >> 16));
            } else {
                buffer.putInt((int) scaled);
            }
        }
        FilesKt.writeBytes(file, buffer.array());
    }

    // Linear interpolation between frames; one output channel averages the input's, more repeat them.
    static Pcm resample(Pcm pcm, int sampleRate, int channels) {
        // Rejects zero or negative targets before they reach the arithmetic below.
        if (sampleRate <= 0 || channels <= 0) {
            throw new IllegalArgumentException("Unsupported sample rate " + sampleRate + " or channels " + channels);
        }
        int frames = pcm.samples.length / pcm.channels;
        // Example: 48000 frames at 48000 Hz converted to 44100 Hz give 44100 output frames; the
        // long product cannot overflow.
        int outFrames = (int) ((long) frames * sampleRate / pcm.sampleRate);
        float[] samples = new float[outFrames * channels];
        for (int f = 0; f < outFrames; f++) {
            // Each output frame maps back to a fractional input frame and is blended from the two
            // input frames around it.
            double position = (double) f * pcm.sampleRate / sampleRate;
            int before = (int) position;
            // The last input frame has no successor, so it blends with itself.
            int after = Math.min(before + 1, frames - 1);
            double fraction = position - before;
            for (int c = 0; c < channels; c++) {
                samples[f * channels + c] = (float) ((1 - fraction) * frameValue(pcm, before, c, channels) + fraction * frameValue(pcm, after, c, channels));
            }
        }
        return new Pcm(samples, sampleRate, channels, pcm.bitDepth);
    }

    static float frameValue(Pcm pcm, int frame, int channel, int channels) {
        // Mixing down to one channel averages every input channel of the frame. Otherwise channel
        // % pcm.channels repeats input channels in turn, so mono to stereo copies the one channel
        // into both.
        if (channels == 1 && pcm.channels > 1) {
            float sum = 0f;
            for (int c = 0; c < pcm.channels; c++) {
                sum += pcm.samples[frame * pcm.channels + c];
            }
            return sum / pcm.channels;
        }
        return pcm.samples[frame * pcm.channels + channel % pcm.channels];
    }

    static MediaFormat selectAudioTrack(MediaExtractor extractor, String path) throws IOException {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            // Takes the first track whose MIME type starts with audio/; selecting it makes
            // readSampleData return that track's samples only.
            if (mime != null && mime.startsWith("audio/")) {
                extractor.selectTrack(i);
                return format;
            }
        }
        throw new IOException("No audio track in " + path);
    }

    // Decodes the first audio track to 16-bit (or float) PCM.
    static Pcm decodeCompressed(String path) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(path);
            MediaFormat format = selectAudioTrack(extractor, path);
            // The decoder is created from the track's MIME type, so a codec the device lacks fails
            // here with an exception.
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            ByteArrayOutputStream pcmBytes = new ByteArrayOutputStream();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            while (true) {
                if (!inputDone) {
                    // Both dequeue calls wait at most 10000 µs, so the loop alternates between
                    // feeding input and draining output instead of blocking on either.
                    int in = codec.dequeueInputBuffer(10000);
                    if (in >= 0) {
                        int size = extractor.readSampleData(codec.getInputBuffer(in), 0);
                        // readSampleData returns a negative size at the end of the track; an empty
                        // buffer flagged END_OF_STREAM is then queued.
                        inputDone = size < 0;
                        codec.queueInputBuffer(in, 0, Math.max(size, 0), inputDone ? 0 : extractor.getSampleTime(), inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                        extractor.advance();
                    }
                }
                int out = codec.dequeueOutputBuffer(info, 10000);
                // Negative results, such as try-again or format-changed, are skipped; the output
                // format is read once the loop ends.
                if (out >= 0) {
                    ByteBuffer chunk = codec.getOutputBuffer(out);
                    byte[] bytes = new byte[info.size];
                    chunk.position(info.offset);
                    chunk.get(bytes);
                    pcmBytes.write(bytes, 0, bytes.length);
                    codec.releaseOutputBuffer(out, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
            MediaFormat outFormat = codec.getOutputFormat();
            // Output is treated as 16-bit integer PCM unless the output format reports PCM float.
            boolean isFloat = outFormat.containsKey(MediaFormat.KEY_PCM_ENCODING) && outFormat.getInteger(MediaFormat.KEY_PCM_ENCODING) == AudioFormat.ENCODING_PCM_FLOAT;
            // MediaCodec buffers are read in the device's byte order, not the little-endian order
            // of WAV.
            ByteBuffer decoded = ByteBuffer.wrap(pcmBytes.toByteArray()).order(ByteOrder.nativeOrder());
            int channels = outFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            int count = decoded.capacity() / (isFloat ? 4 : 2);
            float[] samples = new float[count - count % channels];
            for (int i = 0; i < samples.length; i++) {
                samples[i] = isFloat ? decoded.getFloat(i * 4) : decoded.getShort(i * 2) / 32768f;
            }
            // The bit depth is given as 16 even for float output, so convert without a bitDepth
            // writes 16-bit WAV.
            return new Pcm(samples, outFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE), channels, 16);
        } finally {
            if (codec != null) {
                codec.release();
            }
            extractor.release();
        }
    }

    // AAC-LC at 128 kbit/s in an MPEG-4 file.
    static void encodeM4a(Pcm pcm, String outputPath) throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, pcm.sampleRate, pcm.channels);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 128000);
        MediaCodec codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        MediaMuxer muxer = null;
        try {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int track = -1;
            int next = 0;
            boolean inputDone = false;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                if (!inputDone) {
                    int in = codec.dequeueInputBuffer(10000);
                    if (in >= 0) {
                        ByteBuffer buffer = codec.getInputBuffer(in);
                        buffer.clear();
                        buffer.order(ByteOrder.nativeOrder());
                        // Each sample takes 2 bytes of the input buffer, and the count is cut to
                        // whole frames so no frame is split across buffers.
                        int count = Math.min(buffer.remaining() / 2, pcm.samples.length - next);
                        count -= count % pcm.channels;
                        // The timestamp comes from the buffer's first frame: sample 88200 of
                        // stereo 44100 Hz audio is frame 44100, which is 1000000 µs.
                        long timeUs = (long) (next / pcm.channels) * 1000000L / pcm.sampleRate;
                        for (int i = next; i < next + count; i++) {
                            // Samples are scaled by 32768 and clamped to the 16-bit range.
                            buffer.putShort((short) Math.max(-32768, Math.min(32767, Math.round(pcm.samples[i] * 32768.0))));
                        }
                        next += count;
                        // For an empty Pcm, inputDone is set at once and a zero-length
                        // END_OF_STREAM buffer is queued.
                        inputDone = next >= pcm.samples.length;
                        codec.queueInputBuffer(in, 0, count * 2, timeUs, inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    }
                }
                int out = codec.dequeueOutputBuffer(info, 10000);
                if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The muxer needs the encoder's real output format, which only arrives with
                    // this event. The track is therefore added and the muxer started here, before
                    // any sample is written.
                    track = muxer.addTrack(codec.getOutputFormat());
                    muxer.start();
                } else if (out >= 0) {
                    // Codec-config buffers are left out because the muxer already has that data
                    // from the track format.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                        muxer.writeSampleData(track, codec.getOutputBuffer(out), info);
                    }
                    codec.releaseOutputBuffer(out, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
            // stop finalizes the MP4 file; the release calls in finally run even when encoding
            // fails.
            muxer.stop();
        } finally {
            codec.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }
}
