// Stand-in for Glide's RequestManager under the field names the app uses: a is the Glide instance, b
// the context.
package com.bumptech.glide;

import android.content.Context;

public class RequestManager {
    public final Glide a;
    public final Context b;

    public RequestManager(Glide glide, Context context) {
        this.a = glide;
        this.b = context;
    }
}
