// Stand-in for Glide (com.bumptech.glide.Glide) under the member names the app uses: a(Context) is
// Glide.get, field e is the request-manager retriever.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;

public class Glide {
    private static Glide instance;

    public final Context context;
    public final RequestManagerRetriever e;

    Glide(Context context) {
        this.context = context;
        this.e = new RequestManagerRetriever(this);
    }

    public static synchronized Glide a(Context context) {
        if (instance == null) {
            instance = new Glide(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    // Stand-in for Glide's RequestManagerRetriever: b(Activity) is get(Activity).
    public static class RequestManagerRetriever {
        private final Glide glide;

        RequestManagerRetriever(Glide glide) {
            this.glide = glide;
        }

        public RequestManager b(Activity activity) {
            return new RequestManager(glide, activity);
        }
    }
}
