// Stand-in for Glide's RequestBuilder. into(target, options) decodes a File model synchronously
// with BitmapFactory and hands the result to the target.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;

public class RequestBuilder extends BaseRequestOptions {
    public final Glide glide;
    public final RequestManager requestManager;
    public final Class transcodeClass;
    public final Context context;
    public Object model;

    public RequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        this.glide = glide;
        this.requestManager = requestManager;
        this.transcodeClass = transcodeClass;
        this.context = context;
    }

    public RequestBuilder load(File file) {
        this.model = file;
        return this;
    }

    @Override
    public RequestBuilder clone() {
        RequestBuilder copy = new RequestBuilder(glide, requestManager, transcodeClass, context);
        copy.model = model;
        copy.fields = fields;
        return copy;
    }

    /**
     * The options argument is ignored here; Glide applies a request's options when it loads.
     */
    public ImageViewTarget into(ImageViewTarget target, BaseRequestOptions options) {
        Bitmap bitmap = null;
        if (model instanceof File) {
            bitmap = BitmapFactory.decodeFile(((File) model).getPath());
        }
        target.setResource(bitmap);
        return target;
    }
}
