// Stand-in for the Flutter engine: KeyEventChannel, only the handler that learns whether Dart
// handled a key event.
package io.flutter.embedding.engine.systemchannels;

public class KeyEventChannel {
    public interface EventResponseHandler {
        void onKeyEventHandled(boolean isEventHandled);
    }
}
