/*
 * Draws the continue-reading widget: a progress ring, a percentage, a status label and a relative
 * "last read" subtitle for the current book. The "currentBook" preference is parsed as JSON into a
 * WidgetCurrentBook, and any parse failure leaves the empty state. The ring is drawn in code onto
 * a bitmap sized from the display density. The subtitle comes from the book's lastReadTime
 * compared with the current clock. The whole widget links either to the book or, when there is
 * none, to the bookshelf.
 */
package app.brivilin.widgets;

import kotlin.ranges.RangesKt;

import app.core.BookJsonParser;
import app.core.PercentFormatter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.RemoteViews;

import app.brivilin.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

import app.widget.SizedWidgetProvider;
import app.widget.WidgetBook;
import app.widget.WidgetCurrentBook;
import app.widget.WidgetSize;
import app.widget.WidgetTheme;

public final class ContinueReadingWidgetProvider extends SizedWidgetProvider {
    public final WidgetSize defaultSize = new WidgetSize(160, 72);

    @Override
    public final WidgetSize getDefaultSize() {
        return defaultSize;
    }

    @Override
    public final float getTextScale(int appWidgetId) {
        // The scale is the same for every widget instance, because the id argument is ignored.
        return 2.35f;
    }

    @Override
    public final RemoteViews buildViews(Context context, WidgetSize widgetSize, SharedPreferences prefs, WidgetTheme theme) {
        int textPrimary = theme.textColor;
        int accent = theme.accentColor;
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_continue_reading);
        drawBackground(context, views, widgetSize, theme);

        String currentBookJson = prefs.getString("currentBook", null);
        WidgetCurrentBook widgetCurrentBook = WidgetCurrentBook.EMPTY;
        if (currentBookJson != null && currentBookJson.length() != 0) {
            try {
                JSONObject jsonObject = new JSONObject(currentBookJson);
                // A missing "isEmpty" key defaults to true, so only JSON that explicitly says
                // false is treated as a book.
                if (!jsonObject.optBoolean("isEmpty", true)) {
                    widgetCurrentBook = new WidgetCurrentBook(
                            false,
                            BookJsonParser.parse(jsonObject)
                    );
                }
            } catch (Exception ignored) {
            }
        }

        WidgetBook book = widgetCurrentBook.book;
        // An empty wrapper may still carry a book object, so the book is cleared to make null the
        // only sign of "no book" from here on.
        if (widgetCurrentBook.isEmpty) {
            book = null;
        }

        boolean isEmpty = book == null;
        double progress = book != null ? book.progress : 0.0d;

        // The ring is 40dp square in pixels, with a 4dp stroke. At density 2.0 that is an 80px
        // bitmap with an 8px stroke.
        int ringSizePx = Math.max(1, (int) (40.0f * context.getResources().getDisplayMetrics().density));
        float strokeWidthPx = 4.0f * context.getResources().getDisplayMetrics().density;
        Bitmap bitmap = Bitmap.createBitmap(ringSizePx, ringSizePx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidthPx);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // A stroke is centered on its path, so insetting the oval by half the stroke width keeps
        // the whole ring inside the bitmap (4px at density 2).
        float inset = strokeWidthPx / 2.0f;
        RectF oval = new RectF(inset, inset, ringSizePx - inset, ringSizePx - inset);

        // Progress ring: full track circle, then an arc starting at twelve o'clock
        paint.setColor(theme.trackColor);
        canvas.drawOval(oval, paint);

        // Progress is clamped to 0..1 and turned into degrees: 0.25 gives a 90° sweep, while
        // values above 1 give a full 360° and negatives give no arc.
        float clampedProgress = (float) (RangesKt.coerceIn(progress, 0.0, 1.0) * 360.0);
        if (clampedProgress > 0.0f) {
            paint.setColor(accent);
            // A start angle of -90° is the top of the circle, and a positive sweep runs clockwise,
            // so 90° ends at three o'clock.
            canvas.drawArc(oval, -90.0f, clampedProgress, false, paint);
        }

        views.setImageViewBitmap(R.id.continue_progress_ring, bitmap);

        // The string always ends with '%', so it has at least one character and the span range
        // length-1..length below is always valid.
        String percentText = PercentFormatter.format(progress * 100) + "%";
        SpannableString spannable = new SpannableString(percentText);
        // Only the trailing '%' is shrunk to 70%.
        spannable.setSpan(new RelativeSizeSpan(0.7f), spannable.length() - 1, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        views.setTextViewText(R.id.widget_percentage, spannable);
        views.setTextColor(R.id.widget_percentage, textPrimary);

        views.setTextViewText(
                R.id.continue_status,
                context.getString(isEmpty ? R.string.currently_reading_label : R.string.continue_reading_pill)
        );
        views.setTextColor(R.id.continue_status, textPrimary);

        String subtitle;
        if (book != null) {
            String lastReadTime = book.lastReadTime;
            long now = System.currentTimeMillis();
            Long timeMillis = null;
            // Only strings of at least 19 characters are parsed, and just the first 19
            // ("yyyy-MM-ddTHH:mm:ss") are used. A trailing 'Z' switches parsing to UTC. Any other
            // suffix, such as a numeric offset, is dropped, and the time is read in the device's
            // default zone.
            if (lastReadTime.length() >= 19) {
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                    if (lastReadTime.endsWith("Z")) {
                        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                    }
                    Date parsed = formatter.parse(lastReadTime.substring(0, 19));
                    if (parsed != null) {
                        timeMillis = parsed.getTime();
                    }
                } catch (Exception ignored) {
                }
            }
            subtitle = "";
            if (timeMillis != null) {
                // The gap is measured in whole minutes: 0 reads "now", 45 gives minutes, 150 gives
                // 2 hours and 3000 gives 2 days (3000 / 1440, truncated).
                long diff = (now - timeMillis) / 60000L;
                // A negative gap, meaning a time in the future, leaves the subtitle empty, as does
                // a failed parse.
                if (diff >= 0L) {
                    if (diff < 1L) {
                        subtitle = context.getString(R.string.widget_now_reading);
                    } else if (diff < 60L) {
                        subtitle = context.getString(R.string.widget_last_read_minutes_ago, (int) diff);
                    } else if (diff < 1440L) {
                        subtitle = context.getString(R.string.widget_last_read_hours_ago, (int) (diff / 60));
                    } else {
                        subtitle = context.getString(R.string.widget_last_read_days_ago, (int) (diff / 1440));
                    }
                }
            }
        } else {
            subtitle = context.getString(R.string.no_current_book);
        }

        views.setTextViewText(R.id.continue_subtitle, subtitle);
        views.setTextColor(R.id.continue_subtitle, theme.secondaryTextColor);
        // An empty subtitle is hidden with GONE, so it takes no space in the layout.
        views.setViewVisibility(R.id.continue_subtitle, subtitle.length() == 0 ? View.GONE : View.VISIBLE);
        views.setInt(R.id.widget_book_icon, "setColorFilter", accent);
        // The book icon appears only when there is a book; its accent tint is set either way.
        views.setViewVisibility(R.id.widget_book_icon, isEmpty ? View.GONE : View.VISIBLE);

        String deeplinkUri = "brivilin://open_page?page=bookshelf";
        if (book != null) {
            deeplinkUri = "brivilin://open_page?page=book&id=" + Uri.encode(book.bookId);
        }
        views.setOnClickPendingIntent(
                R.id.widget_root,
                buildDeeplinkIntent(context, deeplinkUri)
        );
        return views;
    }
}
