// Stand-in for Glide (com.bumptech.glide.Glide): get(Context) gives the one instance, whose
// requestManagerRetriever hands out request managers.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;

public class Glide {
    private static Glide instance;

    public final Context context;
    public final RequestManagerRetriever requestManagerRetriever;

    Glide(Context context) {
        this.context = context;
        this.requestManagerRetriever = new RequestManagerRetriever(this);
    }

    public static synchronized Glide get(Context context) {
        if (instance == null) {
            instance = new Glide(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    // Stand-in for Glide's RequestManagerRetriever.
    public static class RequestManagerRetriever {
        private final Glide glide;

        RequestManagerRetriever(Glide glide) {
            this.glide = glide;
        }

        /**
         * Unlike Glide, each call builds a new RequestManager rather than reusing the activity's.
         */
        public RequestManager get(Activity activity) {
            return new RequestManager(glide, activity);
        }
    }
}
