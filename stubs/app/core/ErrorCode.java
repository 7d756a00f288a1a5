// Stand-in for an ML Kit logging enum (the error code of an on-device text event), under the name
// the app uses.
package app.core;

public enum ErrorCode {
    NO_ERROR(0),
    UNKNOWN_ERROR(1),
    MODEL_NOT_DOWNLOADED(14);

    public final int code;

    ErrorCode(int code) {
        this.code = code;
    }
}
