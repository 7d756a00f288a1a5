// Stand-in for Glide's BaseRequestOptions. Only the transformation flag is tracked.
package com.bumptech.glide.request;

public class BaseRequestOptions implements Cloneable {
    public static final int TRANSFORMATION = 1 << 11;

    public int fields;

    public static boolean isSet(int fields, int flag) {
        return (fields & flag) != 0;
    }

    /**
     * Here and below both arguments are ignored; Glide stores the strategy and transformation.
     */
    public BaseRequestOptions scaleOnlyTransform(Object downsampleStrategy, Object transformation, boolean isTransformationRequired) {
        this.fields |= TRANSFORMATION;
        return this;
    }

    public BaseRequestOptions transform(Object downsampleStrategy, Object transformation) {
        this.fields |= TRANSFORMATION;
        return this;
    }

    public BaseRequestOptions optionalTransform(Object downsampleStrategy, Object transformation) {
        this.fields |= TRANSFORMATION;
        return this;
    }
}
