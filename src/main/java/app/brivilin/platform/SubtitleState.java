/*
 * Immutable bundle of seventeen values: current and next text, a read position, playback and
 * navigation flags, font size, colour, style, lock state, progress and book details. The
 * constructor stores every argument unchanged. equals, hashCode and toString all cover every
 * field, so two instances built from the same values compare equal and print alike.
 */
package app.brivilin.platform;

import java.util.Objects;

public final class SubtitleState {
    public final String text;
    public final int readEnd;
    public final String nextText;
    public final boolean isPlaying;
    public final boolean canPrevious;
    public final boolean canNext;
    public final float fontSize;
    public final int highlightColor;
    public final boolean bandEnabled;
    public final String style;
    public final boolean locked;
    public final boolean showUnlockButton;
    public final String lockedToast;
    public final float progress;
    public final String bookTitle;
    public final String chapterTitle;
    /**
     * May be null: hashCode maps null to 0, and equals uses Objects.equals.
     */
    public final String coverPath;

    public SubtitleState(String text, int readEnd, String nextText, boolean isPlaying,
                  boolean canPrevious, boolean canNext, float fontSize, int highlightColor, boolean bandEnabled, String style,
                  boolean locked, boolean showUnlockButton,
                  String lockedToast, float progress,
                  String bookTitle, String chapterTitle, String coverPath) {
        this.text = text;
        this.readEnd = readEnd;
        this.nextText = nextText;
        this.isPlaying = isPlaying;
        this.canPrevious = canPrevious;
        this.canNext = canNext;
        this.fontSize = fontSize;
        this.highlightColor = highlightColor;
        this.bandEnabled = bandEnabled;
        this.style = style;
        this.locked = locked;
        this.showUnlockButton = showUnlockButton;
        this.lockedToast = lockedToast;
        this.progress = progress;
        this.bookTitle = bookTitle;
        this.chapterTitle = chapterTitle;
        this.coverPath = coverPath;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SubtitleState)) {
            return false;
        }
        SubtitleState other = (SubtitleState) o;
        // Floats are compared with Float.compare, so NaN equals NaN and 0.0 differs from −0.0, in
        // line with Float.hashCode. Reference fields use Objects.equals, so two nulls count as
        // equal.
        return Objects.equals(text, other.text)
                && readEnd == other.readEnd
                && Objects.equals(nextText, other.nextText)
                && isPlaying == other.isPlaying
                && canPrevious == other.canPrevious
                && canNext == other.canNext
                && Float.compare(fontSize, other.fontSize) == 0
                && highlightColor == other.highlightColor
                && bandEnabled == other.bandEnabled
                && Objects.equals(style, other.style)
                && locked == other.locked
                && showUnlockButton == other.showUnlockButton
                && Objects.equals(lockedToast, other.lockedToast)
                && Float.compare(progress, other.progress) == 0
                && Objects.equals(bookTitle, other.bookTitle)
                && Objects.equals(chapterTitle, other.chapterTitle)
                && Objects.equals(coverPath, other.coverPath);
    }

    @Override
    public final int hashCode() {
        // Multiply-by-31 chain over the fields in the same order as equals. Adding or changing a
        // field means updating equals, hashCode and toString together.
        int result = text.hashCode();
        result = result * 31 + Integer.hashCode(readEnd);
        result = result * 31 + nextText.hashCode();
        result = result * 31 + Boolean.hashCode(isPlaying);
        result = result * 31 + Boolean.hashCode(canPrevious);
        result = result * 31 + Boolean.hashCode(canNext);
        result = result * 31 + Float.hashCode(fontSize);
        result = result * 31 + Integer.hashCode(highlightColor);
        result = result * 31 + Boolean.hashCode(bandEnabled);
        result = result * 31 + style.hashCode();
        result = result * 31 + Boolean.hashCode(locked);
        result = result * 31 + Boolean.hashCode(showUnlockButton);
        result = result * 31 + lockedToast.hashCode();
        result = result * 31 + Float.hashCode(progress);
        result = result * 31 + bookTitle.hashCode();
        result = result * 31 + chapterTitle.hashCode();
        result = result * 31 + (coverPath == null ? 0 : coverPath.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        // Lists every field in declaration order; a null field prints as "null".
        return "State(text=" + text
                + ", readEnd=" + readEnd
                + ", nextText=" + nextText
                + ", isPlaying=" + isPlaying
                + ", canPrevious=" + canPrevious
                + ", canNext=" + canNext
                + ", fontSize=" + fontSize
                + ", highlightColor=" + highlightColor
                + ", bandEnabled=" + bandEnabled
                + ", style=" + style
                + ", locked=" + locked
                + ", showUnlockButton=" + showUnlockButton
                + ", lockedToast=" + lockedToast
                + ", progress=" + progress
                + ", bookTitle=" + bookTitle
                + ", chapterTitle=" + chapterTitle
                + ", coverPath=" + coverPath
                + ")";
    }
}
