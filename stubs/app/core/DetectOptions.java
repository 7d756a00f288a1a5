// Stand-in for an ML Kit logging proto (text detect options), under the name the app uses.
package app.core;

public final class DetectOptions {
    public final ErrorCode errorCode;
    public final TextOptions textOptions;

    public DetectOptions(OverlayTouchListener values) {
        this.errorCode = values.errorCode;
        this.textOptions = values.textOptions;
    }
}
