/*
 * Base class for home-screen widgets that renders each widget instance into RemoteViews. onUpdate
 * and onAppWidgetOptionsChanged both open the "HomeWidgetPreferences" store and call renderWidget.
 * renderWidget loads the theme, reads and fits the host-reported size, then builds either a
 * premium prompt or the subclass's buildViews and pushes the result to AppWidgetManager. Static
 * helpers draw the rounded themed background, fill the pill row, build the prompt layout and
 * create the deeplink PendingIntent. Subclasses may override getTextScale and getDefaultSize to
 * change the fitting and the fallback size.
 */
package app.widget;

import app.core.ThemeLoader;
import app.core.WidgetBitmaps;

import app.brivilin.MainActivity;
import app.brivilin.R;

import android.app.ActivityOptions;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public abstract class SizedWidgetProvider extends AppWidgetProvider {
    /**
     * Fallback of 160 by 160 dp that getDefaultSize returns when the host reports no usable size.
     */
    public final WidgetSize defaultSize = new WidgetSize(160, 160);

    /**
     * Subclass hook that builds the content for the fitted size, stored preferences and theme. It
     * is called only from renderWidget when premium is not required. The returned views must
     * contain R.id.widget_root, because renderWidget sets padding on it.
     */
    public abstract RemoteViews buildViews(Context context, WidgetSize widgetSize, SharedPreferences sharedPreferences, WidgetTheme widgetTheme);

    /**
     * Rasterises the background into a bitmap sized to the widget in pixels and sets it on
     * R.id.widget_background.
     */
    public static void drawBackground(Context context, RemoteViews remoteViews, WidgetSize widgetSize, WidgetTheme widgetTheme) {
        // Each dimension is clamped to at least 1 px because Bitmap.createBitmap rejects zero or
        // negative sizes. For example, a 0 dp width still gives a 1 px wide bitmap.
        int widthPx = Math.max(1, (int) WidgetBitmaps.dpToPx(context, widgetSize.widthDp));
        int heightPx = Math.max(1, (int) WidgetBitmaps.dpToPx(context, widgetSize.heightDp));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, widthPx), Math.max(1, heightPx), Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
        Canvas canvas = new Canvas(bitmap);
        float cornerRadius = WidgetBitmaps.cornerRadiusPx(context);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float width = widthPx;
        float height = heightPx;
        RectF rectF = new RectF(0.0f, 0.0f, width, height);
        Path path = new Path();
        path.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
        // Clipping before drawing keeps both the plain fill and the accent shape inside the
        // rounded corners.
        canvas.clipPath(path);
        paint.setColor(widgetTheme.backgroundColor);
        canvas.drawRect(rectF, paint);
        // Translucent accent shape in the top-right corner
        Path cornerPath = new Path();
        // The accent shape starts 68% across the top edge, runs to the top-right corner, goes down
        // the right edge to 46% of the height, then curves back to the start. For a 300 by 200 px
        // bitmap that is (204,0), then (300,0), then (300,92).
        cornerPath.moveTo(0.68f * width, 0.0f);
        cornerPath.lineTo(width, 0.0f);
        cornerPath.lineTo(width, 0.46f * height);
        cornerPath.cubicTo(0.86f * width, 0.36f * height, width * 0.74f, 0.22f * height, 0.68f * width, 0.0f);
        cornerPath.close();
        // Alpha is 0.075 × 255, truncated to 19 and shifted into the top byte. Masking accentColor
        // with 0xFFFFFF drops its own alpha and keeps only the RGB, which gives a faint tint.
        paint.setColor((RangesKt.coerceIn((int) (0.075f * 255), 0, 255) << 24) | (widgetTheme.accentColor & 16777215));
        canvas.drawPath(cornerPath, paint);
        remoteViews.setImageViewBitmap(R.id.widget_background, bitmap);
    }

    public static void setPillContent(Context context, RemoteViews remoteViews, WidgetTheme widgetTheme, int iconRes, String text) {
        int accentColor = widgetTheme.accentColor;
        // The icon backing is a 24 by 24 rounded square with radius 7, drawn in the accent RGB at
        // alpha 0.12 × 255 = 30.
        remoteViews.setImageViewBitmap(R.id.widget_pill_icon_backing, WidgetBitmaps.roundedRectBitmap(context, 24.0f, 24.0f, 7.0f, (RangesKt.coerceIn((int) (0.12f * 255), 0, 255) << 24) | (16777215 & accentColor)));
        remoteViews.setImageViewResource(R.id.widget_pill_icon, iconRes);
        // Tints the icon with the accent color by calling ImageView.setColorFilter(int) through
        // RemoteViews.
        remoteViews.setInt(R.id.widget_pill_icon, "setColorFilter", accentColor);
        remoteViews.setTextViewText(R.id.widget_pill_text, text);
        remoteViews.setTextColor(R.id.widget_pill_text, widgetTheme.textColor);
    }

    /**
     * Builds an immutable PendingIntent that opens MainActivity with the deeplink as an
     * ACTION_VIEW data URI. The request code is deeplink.hashCode(), so different deeplinks
     * usually get separate PendingIntents. The same deeplink reuses one, and FLAG_UPDATE_CURRENT
     * refreshes its extras.
     */
    public static android.app.PendingIntent buildDeeplinkIntent(Context context, String deeplink) {
        Bundle optionsBundle;
        Intrinsics.checkNotNullParameter(deeplink, "deeplink");
        android.content.Intent intent = new android.content.Intent("android.intent.action.VIEW", Uri.parse(deeplink));
        intent.setClass(context, MainActivity.class);
        // NEW_TASK is required to start an activity from a non-activity context. CLEAR_TOP,
        // SINGLE_TOP and REORDER_TO_FRONT bring an existing MainActivity forward instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Below API 34 no options bundle is made. From 34 the bundle allows a background activity
        // start, using the mode constant on 35 and above and the boolean setter on 34.
        if (Build.VERSION.SDK_INT < 34) {
            optionsBundle = null;
        } else {
            ActivityOptions options = ActivityOptions.makeBasic();
            if (Build.VERSION.SDK_INT >= 35) {
                options.setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED);
            } else {
                options.setPendingIntentBackgroundActivityLaunchAllowed(true);
            }
            optionsBundle = options.toBundle();
        }
        if (optionsBundle == null) {
            android.app.PendingIntent activity = android.app.PendingIntent.getActivity(context, deeplink.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Intrinsics.checkNotNull(activity);
            return activity;
        }
        android.app.PendingIntent activityWithOptions = android.app.PendingIntent.getActivity(context, deeplink.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, optionsBundle);
        Intrinsics.checkNotNull(activityWithOptions);
        return activityWithOptions;
    }

    public static RemoteViews buildPromptViews(Context context, WidgetSize widgetSize, WidgetTheme widgetTheme, int iconRes, String title, String message, String deeplink) {
        int accentColor = widgetTheme.accentColor;
        // Heights under 110 dp use the compact prompt layout. For example, 100 dp picks
        // widget_prompt_compact and 110 dp picks widget_prompt.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), widgetSize.heightDp < 110 ? R.layout.widget_prompt_compact : R.layout.widget_prompt);
        drawBackground(context, remoteViews, widgetSize, widgetTheme);
        // Uses the same translucent accent backing as the pill icon but larger: 38 by 38 with
        // radius 9 and alpha 30.
        remoteViews.setImageViewBitmap(R.id.prompt_icon_backing, WidgetBitmaps.roundedRectBitmap(context, 38.0f, 38.0f, 9.0f, (RangesKt.coerceIn((int) (0.12f * 255), 0, 255) << 24) | (16777215 & accentColor)));
        remoteViews.setImageViewResource(R.id.prompt_icon, iconRes);
        remoteViews.setInt(R.id.prompt_icon, "setColorFilter", accentColor);
        remoteViews.setTextViewText(R.id.prompt_title, title);
        remoteViews.setTextColor(R.id.prompt_title, widgetTheme.textColor);
        remoteViews.setTextViewText(R.id.prompt_message, message);
        remoteViews.setTextColor(R.id.prompt_message, widgetTheme.secondaryTextColor);
        // Tapping anywhere on the widget root opens the deeplink.
        remoteViews.setOnClickPendingIntent(R.id.widget_root, buildDeeplinkIntent(context, deeplink));
        return remoteViews;
    }

    public float getTextScale(int widthDp) {
        // renderWidget divides the width by this scale to get a target height. Widgets 200 dp or
        // wider aim for a height of width / 2.1; narrower ones aim for a height equal to the
        // width.
        return widthDp >= 200 ? 2.1f : 1.0f;
    }

    public WidgetSize getDefaultSize() {
        return this.defaultSize;
    }

    /**
     * Re-renders only the widget whose options changed, for example after a resize.
     */
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidgetManager, "appWidgetManager");
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        SharedPreferences sharedPreferences = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        renderWidget(context, appWidgetManager, appWidgetId, sharedPreferences);
    }

    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidgetManager, "appWidgetManager");
        Intrinsics.checkNotNullParameter(appWidgetIds, "appWidgetIds");
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        SharedPreferences sharedPreferences = context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        for (int appWidgetId : appWidgetIds) {
            renderWidget(context, appWidgetManager, appWidgetId, sharedPreferences);
        }
    }

    /**
     * Renders one widget instance end to end. Any exception is caught and logged, and no update is
     * sent for that widget.
     */
    public final void renderWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, SharedPreferences sharedPreferences) {
        try {
            // If the theme palette key is absent, null is passed to ThemeLoader as is.
            WidgetTheme widgetTheme = ThemeLoader.load(context, sharedPreferences.getString("themePalette", null));
            WidgetSize measuredSize = readWidgetSize(context, appWidgetManager, appWidgetId);
            int widthDp = measuredSize.widthDp;
            int heightDp = measuredSize.heightDp;
            float scaledWidth = widthDp / getTextScale(widthDp);
            // If an override returns a scale of 0 and the width is 0, then 0 / 0.0f is NaN. This
            // guard then throws, and the catch below logs the failure.
            if (Float.isNaN(scaledWidth)) {
                throw new IllegalArgumentException("Cannot round NaN value.");
            }
            int targetHeight = Math.round(scaledWidth);
            // When the widget is only slightly taller than the target, shrink the content and center it vertically
            WidgetFit widgetFit = (targetHeight <= 0 || heightDp <= targetHeight || ((float) heightDp) > ((float) targetHeight) * 1.35f) ? new WidgetFit(widthDp, heightDp, 0, 0) : new WidgetFit(widthDp, targetHeight, (heightDp - targetHeight) / 2, (heightDp - targetHeight) - ((heightDp - targetHeight) / 2));
            WidgetSize widgetSize = new WidgetSize(widgetFit.widthDp, widgetFit.heightDp);
            RemoteViews remoteViews;
            // When premiumRequired is set, buildViews is skipped and a prompt linking to the
            // premium page is shown instead.
            if (sharedPreferences.getBoolean("premiumRequired", false)) {
                String title = context.getString(R.string.premium_prompt_title);
                Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
                String message = context.getString(R.string.premium_prompt_body);
                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                remoteViews = buildPromptViews(context, widgetSize, widgetTheme, R.drawable.ic_premium_lock, title, message, "brivilin://open_page?page=premium");
            } else {
                remoteViews = buildViews(context, widgetSize, sharedPreferences, widgetTheme);
            }
            // Insets are converted to pixels by display density and truncated, with left and right
            // padding set to 0. Each is at least 1 px, so even a zero inset gives 1 px of padding
            // at top and bottom.
            remoteViews.setViewPadding(R.id.widget_root, 0, Math.max(1, (int) (widgetFit.insetTopDp * context.getResources().getDisplayMetrics().density)), 0, Math.max(1, (int) (widgetFit.insetBottomDp * context.getResources().getDisplayMetrics().density)));
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        } catch (Exception e) {
            // The log message names the concrete subclass, which shows which widget type failed.
            Log.e("BrivilinWidget", "Failed to render widget " + getClass().getSimpleName(), e);
        }
    }

    /**
     * Reads the size from the host's option bundle: max width and min height in landscape,
     * otherwise min width and max height. A missing key reads as 0, and any non-positive value
     * falls back to getDefaultSize for that dimension. Any exception returns the whole default
     * size.
     */
    public final WidgetSize readWidgetSize(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        try {
            Bundle appWidgetOptions = appWidgetManager.getAppWidgetOptions(appWidgetId);
            boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            int widthDp = appWidgetOptions.getInt(isLandscape ? "appWidgetMaxWidth" : "appWidgetMinWidth");
            int heightDp = appWidgetOptions.getInt(isLandscape ? "appWidgetMinHeight" : "appWidgetMaxHeight");
            if (widthDp <= 0) {
                widthDp = getDefaultSize().widthDp;
            }
            if (heightDp <= 0) {
                heightDp = getDefaultSize().heightDp;
            }
            return new WidgetSize(widthDp, heightDp);
        } catch (Exception e) {
            return getDefaultSize();
        }
    }
}
