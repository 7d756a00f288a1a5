// Stand-in for Glide's RequestBuilder under the names the app uses: field r is the transcode class,
// w(target, options) is into(target). The stand-in decodes a File model synchronously with
// BitmapFactory and hands the result to the target.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import com.bumptech.glide.request.BaseRequestOptions;
import targets.ViewImageTarget;

public class RequestBuilder extends BaseRequestOptions {
    public final Glide glide;
    public final RequestManager requestManager;
    public final Class r;
    public final Context context;
    public Object model;

    public RequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        this.glide = glide;
        this.requestManager = requestManager;
        this.r = transcodeClass;
        this.context = context;
    }

    public RequestBuilder load(File file) {
        this.model = file;
        return this;
    }

    @Override
    public RequestBuilder clone() {
        RequestBuilder copy = new RequestBuilder(glide, requestManager, r, context);
        copy.model = model;
        copy.fields = fields;
        return copy;
    }

    public ViewImageTarget w(ViewImageTarget target, BaseRequestOptions options) {
        Bitmap bitmap = null;
        if (model instanceof File) {
            bitmap = BitmapFactory.decodeFile(((File) model).getPath());
        }
        target.setResource(bitmap);
        return target;
    }
}
