// Stand-in for the Flutter engine: a method call's result, as the audio plugin's tasks name it;
// the engine's MethodChannel.Result is one.
package channel;

public interface MethodResult {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);
}
