package app.core;

import objects.ObjectChecks;

import java.util.Arrays;

public final class CacheConfig {
    public final ErrorCode policy;
    public final Boolean enabled;
    public final TextOptions mode;

    public CacheConfig(OverlayTouchListener values) {
        // The values come from the log-event builder that OnDeviceTextRecognizer fills.
        policy = values.errorCode;
        enabled = Boolean.valueOf(values.firstDetection);
        mode = values.textOptions;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CacheConfig)) {
            return false;
        }
        CacheConfig that = (CacheConfig) obj;
        // Equality uses only policy, enabled and mode. Keep it in step with hashCode.
        return ObjectChecks.areEqual(policy, that.policy) && ObjectChecks.areEqual(null, null) && ObjectChecks.areEqual(enabled, that.enabled) && ObjectChecks.areEqual(null, null) && ObjectChecks.areEqual(mode, that.mode);
    }

    @Override
    public final int hashCode() {
        // The null entries keep the array five long. Arrays.hashCode counts each null as 0.
        return Arrays.hashCode(new Object[]{policy, null, enabled, null, mode});
    }
}
