/*
 * Encodes and decodes values on Flutter platform channels; with variant 0 it also frames the two
 * wakelock messages as a type byte followed by a one-element list holding their Boolean field, and
 * any other variant passes every value to the standard codec. Reading and writing mirror each
 * other, so a message written here decodes back into the same class with the same field.
 */
package unnamed;

import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

import wakelock.IsEnabledMessage;
import wakelock.ToggleMessage;

/**
 * Pigeon message codecs merged into one class. Variant 0 is the wakelock_plus codec, which adds
 * ToggleMessage (type 129) and IsEnabledMessage (type 130) to the standard codec. Other variants
 * use the standard codec only.
 */
public final class PigeonCodec extends StandardMessageCodec {
    /**
     * Fixed per instance; only 0 adds the extra types.
     */
    public final int variant;

    public PigeonCodec(int variant) {
        this.variant = variant;
    }

    @Override
    protected final Object readValueOfType(byte type, ByteBuffer buffer) {
        // Type bytes 129 and 130 are only claimed under variant 0; under any other variant they go
        // to the standard codec unchanged.
        if (this.variant == 0) {
            if (type == (byte) 129) {
                Object value = readValue(buffer);
                // The body is read as an ordinary value; anything other than a list decodes to
                // null instead of a message.
                List list = value instanceof List ? (List) value : null;
                return list == null ? null : new ToggleMessage((Boolean) list.get(0));
            }
            if (type == (byte) 130) {
                Object value2 = readValue(buffer);
                List list2 = value2 instanceof List ? (List) value2 : null;
                return list2 == null ? null : new IsEnabledMessage((Boolean) list2.get(0));
            }
        }
        return super.readValueOfType(type, buffer);
    }

    @Override
    protected final void writeValue(ByteArrayOutputStream stream, Object value) {
        if (this.variant == 0 && value instanceof ToggleMessage) {
            stream.write(129);
            // The field goes out wrapped in a singleton list, the shape readValueOfType expects
            // back: e.g. enable=true writes byte 129 then the list [true].
            writeValue(stream, Collections.singletonList(((ToggleMessage) value).enable));
        } else if (this.variant == 0 && value instanceof IsEnabledMessage) {
            stream.write(130);
            writeValue(stream, Collections.singletonList(((IsEnabledMessage) value).enabled));
        } else {
            super.writeValue(stream, value);
        }
    }
}
