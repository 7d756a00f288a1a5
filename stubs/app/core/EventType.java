// Stand-in for an ML Kit logging enum (event types), under the name the app uses.
package app.core;

public enum EventType {
    ON_DEVICE_TEXT_CREATE,
    ON_DEVICE_TEXT_DETECT
}
