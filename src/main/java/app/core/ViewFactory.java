package app.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.util.Util;

import animation.AnimationView;
import animation.UserAction;
import kotlin.io.CloseableKt;
import kotlin.text.Charsets;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.Charset;

public abstract class ViewFactory {
    /**
     * Builds a full-size ImageView and starts loading the file at str into it. resizeMode
     * "contain" fits the image inside, "fill" adds no transform, and any other value center-crops.
     * resizeMode must not be null.
     */
    public static final ImageView createImageView(Activity activity, String str, ImageView.ScaleType scaleType, String resizeMode) {
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        imageView.setScaleType(scaleType);
        imageView.setAdjustViewBounds(false);
        com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.a(activity).e.b(activity);
        File file = new File(str);
        com.bumptech.glide.RequestBuilder request = new com.bumptech.glide.RequestBuilder(requestManager.a, requestManager, Drawable.class, requestManager.b).load(file);
        if (resizeMode.equals("contain")) {
            request = (com.bumptech.glide.RequestBuilder) request.scaleOnlyTransform(DownsampleStrategy.FIT_CENTER, new FitCenter(), true);
        } else if (!resizeMode.equals("fill")) {
            request = (com.bumptech.glide.RequestBuilder) request.transform(DownsampleStrategy.CENTER_OUTSIDE, new CenterCrop());
        }
        // Everything from here on works with the view, so the caller must be on the main thread.
        Util.assertMainThread();
        // The view's scale type only applies when no transformation was set (flag 2048).
        BaseRequestOptions options;
        if (!BaseRequestOptions.isSet(request.fields, 2048) && imageView.getScaleType() != null) {
            switch (imageView.getScaleType()) {
                case CENTER_CROP:
                    options = request.clone().optionalTransform(DownsampleStrategy.CENTER_OUTSIDE, new CenterCrop());
                    break;
                case CENTER_INSIDE:
                    options = request.clone().scaleOnlyTransform(DownsampleStrategy.CENTER_INSIDE, new CenterInside(), false);
                    break;
                case FIT_CENTER:
                case FIT_START:
                case FIT_END:
                    // FIT_START and FIT_END get the same fit-center scaling as FIT_CENTER. FIT_XY
                    // falls back to center-inside.
                    options = request.clone().scaleOnlyTransform(DownsampleStrategy.FIT_CENTER, new FitCenter(), false);
                    break;
                case FIT_XY:
                    options = request.clone().scaleOnlyTransform(DownsampleStrategy.CENTER_INSIDE, new CenterInside(), false);
                    break;
                default:
                    options = request;
                    break;
            }
        } else {
            options = request;
        }
        Class cls = request.r;
        targets.ViewImageTarget target;
        // Only Bitmap or Drawable results can be shown in the view. Any other class throws.
        if (Bitmap.class.equals(cls)) {
            target = new targets.ViewImageTarget(imageView, 0);
        } else if (Drawable.class.isAssignableFrom(cls)) {
            target = new targets.ViewImageTarget(imageView, 1);
        } else {
            throw new IllegalArgumentException("Unhandled class: " + cls + ", try .as*(Class).transcode(ResourceTranscoder)");
        }
        request.w(target, options);
        return imageView;
    }

    /**
     * Reads the whole file at str as text in TextCharsets.DEFAULT. It builds the view from that
     * text, names it after the file and starts playback.
     */
    public static final AnimationView createAnimationView(Activity activity, String str) {
        try {
            AnimationView animationView = new AnimationView(activity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            animationView.setLayoutParams(layoutParams);
            animationView.setRepeatCount(-1);
            animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Charset charset = Charsets.UTF_8;
            InputStreamReader reader = new InputStreamReader(new FileInputStream(new File(str)), charset);
            String string;
            try {
                StringWriter writer = new StringWriter();
                char[] buffer = new char[8192];
                for (int read = reader.read(buffer); read >= 0; read = reader.read(buffer)) {
                    writer.write(buffer, 0, read);
                }
                string = writer.toString();
            } catch (Throwable failure) {
                // The failure is rethrown once the reader has been closed with it passed along.
                try {
                    throw failure;
                } finally {
                    CloseableKt.closeFinally(reader, failure);
                }
            }
            // The failure path closes the reader itself, so only a successful read reaches this
            // close.
            reader.close();
            animationView.setAnimationFromJson(string, new File(str).getName());
            animationView.userActions.add(UserAction.PLAY_OPTION);
            animationView.drawable.playAnimation();
            return animationView;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
