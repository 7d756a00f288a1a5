// Stand-in for the Flutter engine: a method call's result, as the TTS plugin's classes name it;
// the engine's MethodChannel.Result is one.
package results;

public interface MethodResult extends channel.MethodResult {
    void notImplemented();
}
