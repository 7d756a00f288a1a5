// Stand-in for Glide's BaseRequestOptions under the name the app uses. Only the transformation flag
// (2048) is tracked.
package requests;

public class RequestOptionsBase implements Cloneable {
    public int fields;

    public static boolean isSet(int fields, int flag) {
        return (fields & flag) != 0;
    }

    public RequestOptionsBase scaleOnlyTransform(Object downsampleStrategy, Object transformation, boolean isTransformationRequired) {
        this.fields |= 2048;
        return this;
    }

    public RequestOptionsBase transform(Object downsampleStrategy, Object transformation) {
        this.fields |= 2048;
        return this;
    }

    public RequestOptionsBase optionalTransform(Object downsampleStrategy, Object transformation) {
        this.fields |= 2048;
        return this;
    }
}
