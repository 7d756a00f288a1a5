/*
 * Immutable set of six ARGB colour ints, filled once in the constructor. WidgetBitmaps reads
 * trackColor, accentColor and secondaryTextColor when it draws covers and progress bars.
 */
package app.widget;

/**
 * Colours a widget is drawn with, loaded by ThemeLoader from the "themePalette" preference.
 */
public final class WidgetTheme {
    public final int backgroundColor;
    public final int textColor;
    public final int secondaryTextColor;
    public final int accentColor;
    /**
     * Unfilled part of progress rings and bars.
     */
    public final int trackColor;
    public final int dividerColor;

    public WidgetTheme(int backgroundColor, int textColor, int secondaryTextColor, int accentColor, int trackColor, int dividerColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.secondaryTextColor = secondaryTextColor;
        this.accentColor = accentColor;
        this.trackColor = trackColor;
        this.dividerColor = dividerColor;
    }
}
