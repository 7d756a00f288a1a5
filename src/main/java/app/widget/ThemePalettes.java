/*
 * Supplies two fixed lists of six PillColors. Index i in LIGHT and index i in DARK are the same
 * slot in the two modes. Arrays.asList makes both lists fixed-size: an element can be replaced,
 * but adding or removing one throws UnsupportedOperationException.
 */
package app.widget;

import java.util.Arrays;
import java.util.List;

/**
 * Card colours for the book list, one pair per slot; the background is the card fill and the
 * foreground the title and tint colour. Each pair keeps the title readable.
 */
public final class ThemePalettes {
    public static final List<PillColors> LIGHT = Arrays.asList(
            new PillColors(0xFFE3EAFD, 0xFF2B3F87),
            new PillColors(0xFFFDE7DC, 0xFF8A3A16),
            new PillColors(0xFFDDF3E6, 0xFF1F6140),
            new PillColors(0xFFF4E3F7, 0xFF6B2A7A),
            new PillColors(0xFFFFF2CC, 0xFF7A5A00),
            new PillColors(0xFFDDF1F5, 0xFF1D5A68));
    public static final List<PillColors> DARK = Arrays.asList(
            new PillColors(0xFF26304F, 0xFFC9D5FF),
            new PillColors(0xFF4A2A1E, 0xFFFFCDB5),
            new PillColors(0xFF1E3D2D, 0xFFBDEBD0),
            new PillColors(0xFF3C2443, 0xFFEBC7F3),
            new PillColors(0xFF463A12, 0xFFFFE6A1),
            new PillColors(0xFF1C3A41, 0xFFB9E6EF));

    private ThemePalettes() {
    }
}
