// Stand-in for ML Kit's legacy (Play services vision) text delegate, under the name the app uses.
// Play services vision is not present here, so Tesseract (Debian's libtesseract5 and
// tesseract-ocr-eng, through tess4j) reads the bitmap's pixels into blocks of lines with their boxes.
package legacy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import app.norlalia.Detector;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;
import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI;
import com.google.mlkit.vision.text.Text;

import com.sun.jna.Pointer;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

public class LegacyDetector implements Detector {
    public static final String TESSDATA = "/usr/share/tesseract-ocr/5/tessdata";
    public final Context context;
    private ITessAPI.TessBaseAPI handle;

    public LegacyDetector() {
        this.context = null;
    }

    public LegacyDetector(Context context) {
        this.context = context;
    }

    // Each call loads Tesseract, reads the pixels and releases it again.
    @Override
    public synchronized Text detect(InputImage input) {
        try {
            load();
        } catch (MlKitException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        try {
            // Only the bitmap is read, so a rotation the input image carries is not applied and
            // boxes come out in the bitmap's own orientation, unlike ML Kit, which recognizes the
            // image as rotated.
            return recognize(TessAPI.INSTANCE, input.bitmap);
        } finally {
            release();
        }
    }

    private Text recognize(TessAPI api, Bitmap source) {
        // Tesseract takes 4 bytes a pixel as R, G, B, A, the order ARGB_8888 keeps in memory.
        Bitmap bitmap = source.getConfig() == Bitmap.Config.ARGB_8888 ? source : source.copy(Bitmap.Config.ARGB_8888, false);
        ByteBuffer pixels = ByteBuffer.allocateDirect(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(pixels);
        pixels.rewind();
        api.TessBaseAPISetImage(handle, pixels, bitmap.getWidth(), bitmap.getHeight(), 4, bitmap.getRowBytes());
        if (api.TessBaseAPIRecognize(handle, null) != 0) {
            throw new IllegalStateException("Tesseract could not recognize the image");
        }
        List blocks = new ArrayList();
        ITessAPI.TessResultIterator iterator = api.TessBaseAPIGetIterator(handle);
        if (iterator == null) {
            return new Text(blocks);
        }
        ITessAPI.TessPageIterator page = api.TessResultIteratorGetPageIterator(iterator);
        List lines = null;
        IntBuffer left = IntBuffer.allocate(1), top = IntBuffer.allocate(1), right = IntBuffer.allocate(1), bottom = IntBuffer.allocate(1);
        try {
            do {
                Pointer text = api.TessResultIteratorGetUTF8Text(iterator, ITessAPI.TessPageIteratorLevel.RIL_TEXTLINE);
                // A page with no text has no line to read.
                if (text == null) {
                    continue;
                }
                String lineText = text.getString(0, "UTF-8").trim();
                api.TessDeleteText(text);
                if (lines == null || api.TessPageIteratorIsAtBeginningOf(page, ITessAPI.TessPageIteratorLevel.RIL_BLOCK) != 0) {
                    lines = new ArrayList();
                    blocks.add(new Text.TextBlock(lines));
                }
                api.TessPageIteratorBoundingBox(page, ITessAPI.TessPageIteratorLevel.RIL_TEXTLINE, left, top, right, bottom);
                // Tesseract's confidence runs 0..100, ML Kit's 0..1.
                float confidence = api.TessResultIteratorConfidence(iterator, ITessAPI.TessPageIteratorLevel.RIL_TEXTLINE) / 100f;
                lines.add(new Text.Line(new Rect(left.get(0), top.get(0), right.get(0), bottom.get(0)), lineText, confidence));
            } while (api.TessPageIteratorNext(page, ITessAPI.TessPageIteratorLevel.RIL_TEXTLINE) != 0);
        } finally {
            api.TessResultIteratorDelete(iterator);
        }
        return new Text(blocks);
    }

    @Override
    public synchronized void load() throws MlKitException {
        if (handle != null) {
            return;
        }
        ITessAPI.TessBaseAPI created = TessAPI.INSTANCE.TessBaseAPICreate();
        if (TessAPI.INSTANCE.TessBaseAPIInit3(created, TESSDATA, "eng") != 0) {
            TessAPI.INSTANCE.TessBaseAPIDelete(created);
            throw new MlKitException("Tesseract's eng data is not in " + TESSDATA, 14);
        }
        handle = created;
    }

    @Override
    public synchronized void release() {
        if (handle != null) {
            TessAPI.INSTANCE.TessBaseAPIEnd(handle);
            TessAPI.INSTANCE.TessBaseAPIDelete(handle);
            handle = null;
        }
    }
}
