/*
 * Sends recognizeSystemOcr on MainActivity's main channel with PNG bytes drawn here and checks
 * three kinds of reply. Printed text gives a one-element success array holding a list of line maps
 * with text, box edges and confidence. A blank image gives an empty list. Missing or undecodable
 * input gives three-element error arrays. Each test gets its own activity and engine through the
 * dart field, which JUnit builds again for every test instance.
 */
package app.brivilin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** recognizeSystemOcr on the main channel: encoded image bytes in, recognised lines with their boxes out. */
@RunWith(RobolectricTestRunner.class)
public class OcrTest {
    private final DartExecutor dart = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine().getDartExecutor();

    private Object recognize(Object arguments) throws InterruptedException {
        return AppStart.send(dart, "app.brivilin/main", new MethodCall("recognizeSystemOcr", arguments));
    }

    // A white PNG with each text drawn large and black, its baseline at y = 110, 230, ...
    private static byte[] png(String... texts) {
        // The height allows 120 pixels per line plus 60. With two texts the image is 300 tall,
        // with baselines at 110 and 230, leaving 70 pixels below the last one.
        Bitmap bitmap = Bitmap.createBitmap(800, 120 * texts.length + 60, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // Text size 64 is the size the box ranges in the first test are built around.
        paint.setTextSize(64);
        for (int i = 0; i < texts.length; i++) {
            canvas.drawText(texts[i], 40, 110 + 120 * i, paint);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void printedWordsComeBackAsLinesWithTheirBoxes() throws Exception {
        Object[] reply = (Object[]) recognize(png("HELLO WORLD", "Brivilin reads"));
        // One element means success; an error would carry code, message and details.
        assertEquals(1, reply.length);
        List<Map<String, Object>> lines = (List<Map<String, Object>>) reply[0];
        List<Object> texts = new ArrayList<>();
        for (Map<String, Object> line : lines) {
            texts.add(line.get("text"));
        }
        assertEquals(List.of("HELLO WORLD", "Brivilin reads"), texts);
        for (int i = 0; i < 2; i++) {
            Map<String, Object> line = lines.get(i);
            // Edges come back as Double; a boxed Integer would fail these casts.
            double left = (Double) line.get("left"), top = (Double) line.get("top");
            double right = (Double) line.get("right"), bottom = (Double) line.get("bottom");
            // Drawn from x = 40 with the baseline at 110 + 120 i: the box starts near there and the
            // caps stand above the baseline.
            assertTrue(line.toString(), left >= 30 && left <= 60);
            assertTrue(line.toString(), right > left + 300 && right < 800);
            // For the second line, with its baseline at 230, top must lie between 160 and 200 and
            // bottom between 220 and 255.
            assertTrue(line.toString(), top > 110 + 120 * i - 70 && top < 110 + 120 * i - 30);
            assertTrue(line.toString(), bottom > 110 + 120 * i - 10 && bottom < 110 + 120 * i + 25);
            double confidence = (Double) line.get("confidence");
            // Confidence must be a fraction above 0.5 and at most 1.
            assertTrue(line.toString(), confidence > 0.5 && confidence <= 1);
        }
    }

    @Test
    public void anImageWithoutTextAnswersNoLines() throws Exception {
        // With no texts, png() gives a blank white image 800 by 60.
        Object[] reply = (Object[]) recognize(png());
        assertEquals(List.of(), reply[0]);
    }

    @Test
    public void bytesThatAreMissingOrNoImageAnswerErrors() throws Exception {
        // Empty bytes and a non-byte argument, here a path string, get the same INVALID_ARGUMENT
        // error. Bytes that are present but are not an image get DECODE_FAILED instead. Details
        // are null in each case.
        assertArrayEquals(new Object[]{"INVALID_ARGUMENT", "Expected non-empty encoded image bytes", null}, (Object[]) recognize(new byte[0]));
        assertArrayEquals(new Object[]{"INVALID_ARGUMENT", "Expected non-empty encoded image bytes", null}, (Object[]) recognize("/tmp/page.png"));
        assertArrayEquals(new Object[]{"DECODE_FAILED", "Unable to decode OCR image", null}, (Object[]) recognize("not an image".getBytes()));
    }
}
