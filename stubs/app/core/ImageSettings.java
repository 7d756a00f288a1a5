// Stand-in for an ML Kit logging-proto sub-message, under the name the app uses. No members are
// used.
package app.core;

public final class ImageSettings {
}
