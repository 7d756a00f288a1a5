/*
 * Builds full-screen views from a file path: either an ImageView loaded through Glide with a
 * chosen resize mode, or a looping Lottie animation read from a JSON file. Both views get
 * MATCH_PARENT layout params for a FrameLayout. The image path applies the resize-mode transform,
 * falls back to a transform derived from the view's scale type, picks a target by transcode class
 * and then starts the load. The animation path reads the whole file into a string before Lottie
 * parses it.
 */
package app.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.util.Util;
import kotlin.io.CloseableKt;
import kotlin.text.Charsets;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;

public abstract class ViewFactory {
    /**
     * Builds a full-size ImageView and starts loading the file at path into it. resizeMode
     * "contain" fits the image inside, "fill" adds no transform, and any other value center-crops.
     * resizeMode must not be null.
     */
    public static final ImageView createImageView(Activity activity, String path, ImageView.ScaleType scaleType, String resizeMode) {
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(scaleType);
        imageView.setAdjustViewBounds(false);
        // Uses the request manager tied to this activity, so the load follows the activity's
        // lifecycle.
        RequestManager requestManager = Glide.get(activity).requestManagerRetriever.get(activity);
        // Requests a Drawable result for the file; this transcode class later decides which target
        // type is used.
        RequestBuilder request = new RequestBuilder(requestManager.glide, requestManager, Drawable.class, requestManager.context).load(new File(path));
        if (resizeMode.equals("contain")) {
            // For contain, Glide downsamples to fit and applies FitCenter; the true flag marks the
            // transformation as required.
            request = (RequestBuilder) request.scaleOnlyTransform(DownsampleStrategy.FIT_CENTER, new FitCenter(), true);
        } else if (!resizeMode.equals("fill")) {
            // Any mode other than contain or fill center-crops, downsampling so the image still
            // covers the view.
            request = (RequestBuilder) request.transform(DownsampleStrategy.CENTER_OUTSIDE, new CenterCrop());
        }
        // Glide loads into views only on the main thread; this throws when called from another
        // thread.
        Util.assertMainThread();
        // The view's scale type only applies when no transformation was set.
        BaseRequestOptions options;
        // Tests the options bitmask for a transformation. Contain and the crop branch both set one
        // and skip the switch, so only fill reaches it. For example, fill with CENTER_CROP gets an
        // optional center crop.
        if (!BaseRequestOptions.isSet(request.fields, BaseRequestOptions.TRANSFORMATION) && imageView.getScaleType() != null) {
            switch (imageView.getScaleType()) {
                case CENTER_CROP:
                    // Works on a clone so request keeps its own options; the optional transform is
                    // skipped rather than failing for resources it cannot apply to.
                    options = request.clone().optionalTransform(DownsampleStrategy.CENTER_OUTSIDE, new CenterCrop());
                    break;
                case CENTER_INSIDE:
                    options = request.clone().scaleOnlyTransform(DownsampleStrategy.CENTER_INSIDE, new CenterInside(), false);
                    break;
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                    options = request.clone().scaleOnlyTransform(DownsampleStrategy.FIT_CENTER, new FitCenter(), false);
                    break;
                // FIT_XY only downsamples with CENTER_INSIDE; the ImageView's FIT_XY scaling then
                // stretches the result to the view.
                case FIT_XY:
                    options = request.clone().scaleOnlyTransform(DownsampleStrategy.CENTER_INSIDE, new CenterInside(), false);
                    break;
                default:
                    // Other scale types, such as CENTER or MATRIX, keep the request unchanged.
                    options = request;
                    break;
            }
        } else {
            options = request;
        }
        Class transcodeClass = request.transcodeClass;
        ImageViewTarget target;
        // Because the request above asks for Drawable.class, the drawable target branch is taken;
        // the exception is reached only for other transcode classes.
        if (Bitmap.class.equals(transcodeClass)) {
            target = new BitmapImageViewTarget(imageView);
        } else if (Drawable.class.isAssignableFrom(transcodeClass)) {
            target = new DrawableImageViewTarget(imageView);
        } else {
            throw new IllegalArgumentException("Unhandled class: " + transcodeClass + ", try .as*(Class).transcode(ResourceTranscoder)");
        }
        // Starts the load with options, which differ from request only when a scale-type transform
        // was cloned in.
        request.into(target, options);
        // Returns at once; Glide delivers the image to the view later.
        return imageView;
    }

    /**
     * Reads the whole file at path as UTF-8 text. It builds the view from that
     * text, names it after the file and starts playback.
     */
    public static final LottieAnimationView createAnimationView(Activity activity, String path) {
        try {
            LottieAnimationView animationView = new LottieAnimationView(activity);
            animationView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // The animation repeats without end.
            animationView.setRepeatCount(LottieDrawable.INFINITE);
            animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // A missing or unreadable file throws here, and the outer catch rethrows it unchecked.
            InputStreamReader reader = new InputStreamReader(new FileInputStream(new File(path)), Charsets.UTF_8);
            String json;
            try {
                StringWriter writer = new StringWriter();
                char[] buffer = new char[8192];
                // Copies in 8192-character chunks until read returns -1 at end of file.
                for (int read = reader.read(buffer); read >= 0; read = reader.read(buffer)) {
                    writer.write(buffer, 0, read);
                }
                json = writer.toString();
            } catch (Throwable failure) {
                try {
                    throw failure;
                } finally {
                    CloseableKt.closeFinally(reader, failure);
                }
            }
            // On success the reader is closed here, before the JSON is parsed.
            reader.close();
            // The file name serves as the cache key for the parsed composition, so files with the
            // same name share one key.
            animationView.setAnimationFromJson(json, new File(path).getName());
            // Records the play action in the view's user actions before playback starts on the
            // drawable.
            animationView.userActionsTaken.add(LottieAnimationView.UserActionTaken.PLAY_OPTION);
            animationView.lottieDrawable.playAnimation();
            return animationView;
        } catch (Throwable e) {
            // Any failure, checked or not, leaves as the original throwable without being wrapped.
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the unchecked cast lets the
        // original object be thrown; the return type lets callers write throw.
        throw (T) thrown;
    }
}
