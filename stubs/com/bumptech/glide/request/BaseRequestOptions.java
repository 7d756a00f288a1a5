// Stand-in for Glide's BaseRequestOptions. Only the transformation flag (2048) is tracked.
package com.bumptech.glide.request;

public class BaseRequestOptions implements Cloneable {
    public int fields;

    public static boolean isSet(int fields, int flag) {
        return (fields & flag) != 0;
    }

    public BaseRequestOptions scaleOnlyTransform(Object downsampleStrategy, Object transformation, boolean isTransformationRequired) {
        this.fields |= 2048;
        return this;
    }

    public BaseRequestOptions transform(Object downsampleStrategy, Object transformation) {
        this.fields |= 2048;
        return this;
    }

    public BaseRequestOptions optionalTransform(Object downsampleStrategy, Object transformation) {
        this.fields |= 2048;
        return this;
    }
}
