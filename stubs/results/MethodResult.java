// Stand-in for the Flutter engine: a method call's result, as the TTS plugin's classes name it;
// the engine's MethodChannel.Result is one.
package results;

public interface MethodResult {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
