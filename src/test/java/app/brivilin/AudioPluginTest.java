/*
 * Exercises the audio_decoder channel end to end on a generated one-second WAV. Before each test a
 * fresh activity is built and the tone is written to its cache folder; every call then goes
 * through AppStart.send and its reply array is checked. The first test checks the results of info,
 * conversion, trimming and waveform calls, with the path and bytes variants agreeing. The second
 * checks the error code each call returns for bad input.
 */
package app.brivilin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The audio plugin on channel audio_decoder, played from Dart through MainActivity's engine. */
@RunWith(RobolectricTestRunner.class)
public class AudioPluginTest {
    private DartExecutor dart;
    private File cache;
    private byte[] tone;
    private String tonePath;

    @Before
    public void startAndMakeTone() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = activity.getFlutterEngine().getDartExecutor();
        cache = activity.getCacheDir();
        // 1 s of 440 Hz, 44.1 kHz stereo 16-bit, its level rising from 0 to full scale.
        ByteBuffer wav = ByteBuffer.allocate(44 + 44100 * 4).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own 8 bytes: the remaining 36 header bytes
        // plus 176400 data bytes.
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 44100 * 4).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        // fmt chunk: a 16-byte body, PCM format 1, 2 channels, 44100 Hz, byte rate 44100 x 4,
        // block align 4, 16 bits per sample.
        wav.putInt(16).putShort((short) 1).putShort((short) 2).putInt(44100).putInt(44100 * 4).putShort((short) 4).putShort((short) 16);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(44100 * 4);
        for (int i = 0; i < 44100; i++) {
            // The amplitude rises linearly with i/44100, so around frame 4410 the level is 0.1 of
            // full scale; both channels get the same sample.
            short sample = (short) (32767 * (i / 44100.0) * Math.sin(2 * Math.PI * 440 * i / 44100));
            wav.putShort(sample).putShort(sample);
        }
        tone = wav.array();
        tonePath = new File(cache, "tone.wav").getPath();
        Files.write(new File(tonePath).toPath(), tone);
    }

    @Test
    public void convertsTrimsInspectsAndSamplesAWavByPathAndByBytes() throws Exception {
        Map info = (Map) success(call("getAudioInfo", "path", tonePath));
        // 44100 frames at 44100 Hz is 1000 ms; durationMs arrives as a Long, hence 1000L.
        assertEquals(1000L, info.get("durationMs"));
        assertEquals(44100, info.get("sampleRate"));
        assertEquals(2, info.get("channels"));
        // The bytes variant must return exactly the same map as the path variant.
        assertEquals(info, success(call("getAudioInfoBytes", "inputData", tone, "formatHint", "wav")));

        String wav16k = new File(cache, "16k.wav").getPath();
        assertEquals(wav16k, success(call("convertToWav", "inputPath", tonePath, "outputPath", wav16k, "sampleRate", 16000, "channels", 1)));
        byte[] converted = Files.readAllBytes(new File(wav16k).toPath());
        assertWavHeader(converted, 1, 16000, 16);
        // 1 s at 16 kHz mono 16-bit is 16000 frames of 2 bytes after the 44-byte header.
        assertEquals(44 + 16000 * 2, converted.length);
        converted = (byte[]) success(call("convertToWavBytes", "inputData", tone, "sampleRate", 16000, "channels", 1, "bitDepth", 8));
        assertWavHeader(converted, 1, 16000, 8);
        // At 8 bits each frame is one byte, so the data is half as long.
        assertEquals(44 + 16000, converted.length);
        // Without the header only the samples come back.
        assertEquals(16000 * 2, ((byte[]) success(call("convertToWavBytes", "inputData", tone, "sampleRate", 16000, "channels", 1, "includeHeader", false))).length);

        String trimmed = new File(cache, "trimmed.wav").getPath();
        assertEquals(trimmed, success(call("trimAudio", "inputPath", tonePath, "outputPath", trimmed, "startMs", 200, "endMs", 600)));
        // 600 minus 200 leaves 400 ms.
        assertEquals(400L, ((Map) success(call("getAudioInfo", "path", trimmed))).get("durationMs"));
        byte[] trimmedBytes = (byte[]) success(call("trimAudioBytes", "inputData", tone, "formatHint", "wav", "outputFormat", "wav", "startMs", 200, "endMs", 600));
        // The file trim and the bytes trim must match byte for byte, header included.
        assertArrayEquals(Files.readAllBytes(new File(trimmed).toPath()), trimmedBytes);
        // The kept samples are the tone's own, from 200 ms (frame 8820) to 600 ms (frame 26460).
        assertArrayEquals(Arrays.copyOfRange(tone, 44 + 8820 * 4, 44 + 26460 * 4), Arrays.copyOfRange(trimmedBytes, 44, trimmedBytes.length));

        List peaks = (List) success(call("getWaveform", "path", tonePath, "numPoints", 10));
        assertEquals(10, peaks.size());
        // Point i covers frames up to (i + 1) x 4410, where the ramp reaches (i + 1)/10: point 0
        // is about 0.1 and point 9 about 1.0, within 0.01.
        for (int i = 0; i < 10; i++) {
            // The tone's level at the end of each tenth.
            assertEquals((i + 1) / 10.0, (Double) peaks.get(i), 0.01);
        }
        assertEquals(peaks, success(call("getWaveformBytes", "inputData", tone, "formatHint", "wav", "numPoints", 10)));

        Object[] missing = (Object[]) call("getAudioInfo", "path", new File(cache, "missing.wav").getPath());
        // An error reply is an array with the code first.
        assertEquals("INFO_ERROR", missing[0]);
        // Neither the path nor the bytes calls leave a file starting with audio_decoder_ in the
        // cache.
        assertEquals(0, cache.list((dir, name) -> name.startsWith("audio_decoder_")).length);
    }

    @Test
    public void eachTaskAnswersItsErrorCode() throws Exception {
        String missing = new File(cache, "missing.wav").getPath();
        String out = new File(cache, "out.wav").getPath();
        byte[] noAudio = "not audio".getBytes(StandardCharsets.US_ASCII);
        // Each call runs as the array is built, in order, before any assertion. A task's own code
        // covers missing input and an empty range, while missing arguments give INVALID_ARGUMENTS.
        Object[][] cases = {
            {"CONVERSION_ERROR", call("convertToWav", "inputPath", missing, "outputPath", out)},
            {"CONVERSION_ERROR", call("convertToM4a", "inputPath", missing, "outputPath", out)},
            {"TRIM_ERROR", call("trimAudio", "inputPath", missing, "outputPath", out, "startMs", 0, "endMs", 100)},
            {"WAVEFORM_ERROR", call("getWaveform", "path", missing, "numPoints", 10)},
            {"CONVERSION_ERROR", call("convertToWavBytes", "inputData", noAudio)},
            {"CONVERSION_ERROR", call("convertToM4aBytes", "inputData", noAudio)},
            {"INFO_ERROR", call("getAudioInfoBytes", "inputData", noAudio)},
            {"TRIM_ERROR", call("trimAudioBytes", "inputData", noAudio, "outputFormat", "wav", "startMs", 0, "endMs", 100)},
            {"WAVEFORM_ERROR", call("getWaveformBytes", "inputData", noAudio, "numPoints", 10)},
            // A range with nothing in it is a trim error too.
            {"TRIM_ERROR", call("trimAudio", "inputPath", tonePath, "outputPath", out, "startMs", 600, "endMs", 200)},
            {"INVALID_ARGUMENTS", call("trimAudio", "inputPath", tonePath)},
            {"INVALID_ARGUMENTS", call("getWaveformBytes", "numPoints", 10)},
        };
        for (Object[] c : cases) {
            assertEquals(c[0], ((Object[]) c[1])[0]);
        }
        // An unknown method gets a null reply, which send returns as null.
        assertNull(AppStart.send(dart, "audio_decoder", new MethodCall("noSuchMethod", null)));
    }

    /**
     * Expects an even count, taken as key, value, key, value.
     */
    private Object call(String method, Object... keysAndValues) throws InterruptedException {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            args.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return AppStart.send(dart, "audio_decoder", new MethodCall(method, args));
    }

    private static Object success(Object reply) {
        // A success reply is a one-element array; a longer error array fails here.
        assertEquals(1, ((Object[]) reply).length);
        return ((Object[]) reply)[0];
    }

    private static void assertWavHeader(byte[] wav, int channels, int sampleRate, int bitDepth) {
        // Header fields are little-endian at fixed offsets of the canonical layout: channels at
        // 22, sample rate at 24, bits per sample at 34.
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        // Checks the RIFF tag at 0 and WAVE at 8, skipping the size field between them.
        assertEquals("RIFFWAVE", new String(wav, 0, 4, StandardCharsets.US_ASCII) + new String(wav, 8, 4, StandardCharsets.US_ASCII));
        assertEquals(channels, header.getShort(22));
        assertEquals(sampleRate, header.getInt(24));
        assertEquals(bitDepth, header.getShort(34));
    }
}
