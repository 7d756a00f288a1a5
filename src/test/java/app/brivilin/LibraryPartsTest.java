/*
 * Unit tests for separate library parts that the app uses: a text appearance applied to a paint
 * through an asynchronous font request, the accessibility nodes of a chip and its close icon, a
 * read-only list over a prefix of an array, and the equality, hash and digest of cache keys.
 */
package app.brivilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import app.core.FontRequestCallback;
import app.core.ImmutableObjectList;
import cache.objectkey.ObjectKey;
import chip.accessibility.ChipContentDrawable;
import chip.accessibility.ChipTouchHelper;
import com.google.android.material.chip.Chip;
import font.appearance.TextAppearance;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void textAppearanceAppliedToPaintGetsItsFontColorShadowAndSize() {
        // Records every callback, so the test can check that exactly one reply arrives.
        List<Object> replies = new ArrayList<>();
        TextPaint paint = new TextPaint();
        new TextAppearance(context, R.style.TextAppearance_Chip).applyToPaint(context, paint, new FontRequestCallback() {
            @Override
            public void onFontRequestFailed(int reason) {
                replies.add(reason);
            }

            @Override
            public void onFontRetrieved(Typeface typeface, boolean synchronously) {
                replies.add(typeface);
            }
        });
        // The font result is posted to the main looper; idling runs it before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, replies.size());
        // The one reply is the typeface that was set on the paint, not a failure reason.
        assertSame(replies.get(0), paint.getTypeface());
        // The font resource is monospaced, the fallback is not.
        assertEquals(paint.measureText("iiii"), paint.measureText("MMMM"), 0.01f);
        // Color, shadow, size and letter spacing all come from the TextAppearance_Chip style
        // resource.
        assertEquals(0xff1f4e79, paint.getColor());
        assertEquals(0x80000000, paint.getShadowLayerColor());
        assertEquals(2f, paint.getShadowLayerRadius(), 0f);
        // The size is given in sp, so the expected value is converted with the display metrics.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()), paint.getTextSize(), 0.01f);
        assertEquals(0.05f, paint.getLetterSpacing(), 1e-6f);
    }

    @Test
    public void chipAccessibilityNodesForChipAndCloseIcon() {
        Chip chip = new Chip(context);
        chip.setText("Poetry");
        // The layout gives 200 by 48 pixels, and the close icon's node takes the right-hand
        // 48-pixel square, from x 152 to 200.
        chip.layout(0, 0, 200, 48);
        chip.chipDrawable = new ChipContentDrawable();
        chip.chipDrawable.closeIcon = new ColorDrawable(Color.GRAY);
        chip.onCloseIconClickListener = view -> { };
        // ChipTouchHelper supplies virtual nodes: id 0 is the chip body and id 1 is the close
        // icon.
        chip.setAccessibilityDelegate(new ChipTouchHelper(chip, chip));
        AccessibilityNodeProvider provider = chip.getAccessibilityNodeProvider();

        // View.NO_ID asks for the host node, which lists the body and the close icon as children.
        assertEquals(2, provider.createAccessibilityNodeInfo(View.NO_ID).getChildCount());
        AccessibilityNodeInfo body = provider.createAccessibilityNodeInfo(0);
        Rect bounds = new Rect();
        body.getBoundsInParent(bounds);
        // In this setup the body node has empty bounds and offers no click action.
        assertTrue(bounds.isEmpty());
        assertFalse(body.getActionList().contains(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK));
        AccessibilityNodeInfo close = provider.createAccessibilityNodeInfo(1);
        // The close icon's description is built from the chip's text.
        assertEquals("Remove Poetry", close.getContentDescription().toString());
        close.getBoundsInParent(bounds);
        assertEquals(new Rect(152, 0, 200, 48), bounds);
        assertTrue(close.getActionList().contains(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK));

        // Without a listener for the close icon, only the chip's own node is listed.
        chip.onCloseIconClickListener = null;
        assertEquals(1, provider.createAccessibilityNodeInfo(View.NO_ID).getChildCount());
    }

    @Test
    public void immutableListRefusesWrites() {
        // The size argument 2 exposes only the first two of the three array elements.
        ImmutableObjectList list = new ImmutableObjectList(2, new Object[] {"a", "b", "c"});

        // List equality compares elements, so the list equals a plain two-element list.
        assertEquals(Arrays.asList("a", "b"), list);
        assertThrows(UnsupportedOperationException.class, () -> list.add("d"));
        assertThrows(UnsupportedOperationException.class, () -> list.set(0, "d"));
        assertThrows(UnsupportedOperationException.class, () -> list.remove("a"));
        assertEquals(Arrays.asList("a", "b"), list);
    }

    @Test
    public void equalCacheKeysAreEqualHashAlikeAndDigestAlike() throws Exception {
        // new String gives distinct objects with the same contents, so equality must be by value.
        ObjectKey first = new ObjectKey(new String("cover-42"));
        ObjectKey second = new ObjectKey(new String("cover-42"));
        MessageDigest firstDigest = MessageDigest.getInstance("SHA-256");
        MessageDigest secondDigest = MessageDigest.getInstance("SHA-256");
        first.updateDigest(firstDigest);
        second.updateDigest(secondDigest);

        assertNotSame(first.key, second.key);
        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());
        // Equal keys feed the same bytes to SHA-256, so both digests match.
        assertTrue(Arrays.equals(firstDigest.digest(), secondDigest.digest()));
        assertFalse(first.equals(new ObjectKey("cover-43")));
    }
}
