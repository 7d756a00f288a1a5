// Stand-in for ML Kit's text recognizer options (Chinese, bundled/thin model), under the name the app uses.
package reflect;

public class ReflectionBuilder {
    public Object build() {
        return this;
    }

    public String getName() {
        return "play-services-mlkit-text-recognition-chinese";
    }

    public boolean isThick() {
        return false;
    }
}
