/*
 * Holds the three logged fields of a text-detection event, copied from an OverlayTouchListener
 * builder, with equality and hashing over those fields. equals and hashCode walk the same five
 * positions, two of them always null, so equal events hash alike.
 */
package app.core;

import objects.ObjectChecks;

import java.util.Arrays;

public final class TextDetectLogEvent {
    public final ErrorCode errorCode;
    public final Boolean firstDetection;
    public final TextOptions textOptions;

    public TextDetectLogEvent(OverlayTouchListener values) {
        // The values come from the log-event builder that OnDeviceTextRecognizer fills.
        errorCode = values.errorCode;
        firstDetection = Boolean.valueOf(values.firstDetection);
        textOptions = values.textOptions;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TextDetectLogEvent)) {
            return false;
        }
        TextDetectLogEvent that = (TextDetectLogEvent) obj;
        // Equality uses only errorCode, firstDetection and textOptions. Keep it in step with
        // hashCode.
        return ObjectChecks.areEqual(errorCode, that.errorCode) && ObjectChecks.areEqual(null, null) && ObjectChecks.areEqual(firstDetection, that.firstDetection) && ObjectChecks.areEqual(null, null) && ObjectChecks.areEqual(textOptions, that.textOptions);
    }

    @Override
    public final int hashCode() {
        // The null entries keep the array five long. Arrays.hashCode counts each null as 0.
        return Arrays.hashCode(new Object[]{errorCode, null, firstDetection, null, textOptions});
    }
}
