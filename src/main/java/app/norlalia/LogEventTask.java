/*
 * Immutable holder for one detect event, handed as a unit to the event logger. It only stores the
 * four values given to the constructor, with no checks, so any of them may be null.
 */
package app.norlalia;

import app.core.ErrorCode;

import com.google.mlkit.vision.common.InputImage;

/**
 * The detect event handed to the event logger: which recognizer, how long it took, its error code
 * and the input it read.
 */
public final class LogEventTask {
    public final OnDeviceTextRecognizer recognizer;
    public final long duration;
    public final ErrorCode errorCode;
    public final InputImage input;

    public LogEventTask(OnDeviceTextRecognizer recognizer, long duration, ErrorCode errorCode, InputImage input) {
        this.recognizer = recognizer;
        this.duration = duration;
        this.errorCode = errorCode;
        this.input = input;
    }
}
