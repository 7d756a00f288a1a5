// Stand-in for an ML Kit logging-proto builder (an on-device text event), under the name the app uses.
package app.core;

public class OverlayTouchListener {
    public ErrorCode errorCode;
    public boolean firstDetection;
    public TextOptions textOptions;
}
