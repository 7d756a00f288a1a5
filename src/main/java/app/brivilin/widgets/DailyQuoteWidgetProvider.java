/*
 * Turns the JSON list of saved quotes in the "dailyQuotes" preference into a home-screen widget
 * that shows one quote per day. buildViews parses the list and picks an entry from today's date.
 * When nothing usable is stored it falls back to the shared prompt view. Otherwise it paints a
 * rounded background bitmap from the book cover or a dark gradient. It then fits the quote's text
 * size and line limit to the space above the book line, and fills in the date, the author and
 * title line, and a tap link to the note.
 */
package app.brivilin.widgets;

import app.core.WidgetBitmaps;
import widget.QuoteItem;
import app.widget.QuoteFit;
import app.widget.SizedWidgetProvider;
import app.widget.WidgetDailyQuotes;
import app.widget.WidgetSize;
import app.widget.WidgetTheme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.RemoteViews;

import app.brivilin.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import errors.ObjectFormatter;

public final class DailyQuoteWidgetProvider extends SizedWidgetProvider {
    /**
     * Default widget size in dp, returned by getDefaultSize.
     */
    public final WidgetSize defaultSize = new WidgetSize(320, 160);

    @Override
    public WidgetSize getDefaultSize() {
        return this.defaultSize;
    }

    @Override
    public RemoteViews buildViews(Context context, WidgetSize size, SharedPreferences prefs, WidgetTheme theme) {
        int widgetHeightDp = size.heightDp;
        int widgetWidthDp = size.widthDp;
        // A missing key, an empty string, JSON that does not parse, or an object with no "quotes"
        // array all end as WidgetDailyQuotes.EMPTY, which leads to the prompt view below.
        String quotesJson = prefs.getString("dailyQuotes", null);
        WidgetDailyQuotes dailyQuotes;
        if (quotesJson != null && quotesJson.length() != 0) {
            try {
                JSONArray array = new JSONObject(quotesJson).optJSONArray("quotes");
                if (array == null) {
                    dailyQuotes = WidgetDailyQuotes.EMPTY;
                } else {
                    // The capacity is only a hint: entries that are not objects or that have empty
                    // text are dropped, so the list can end up shorter or empty.
                    List<QuoteItem> items = new ArrayList<>(array.length());
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        if (object == null) {
                            continue;
                        }
                        // optString gives an empty string for a missing key, so missing fields
                        // reach QuoteItem as "" rather than null.
                        String text = object.optString("text");
                        // quotes without text are skipped
                        if (text.length() != 0) {
                            items.add(new QuoteItem(object.optString("noteId"), text, object.optString("bookId"),
                                    object.optString("bookTitle"), object.optString("author"),
                                    object.optString("coverFile"), object.optString("coverFileDark")));
                        }
                    }
                    dailyQuotes = new WidgetDailyQuotes(items);
                }
            } catch (Exception e) {
                dailyQuotes = WidgetDailyQuotes.EMPTY;
            }
        } else {
            dailyQuotes = WidgetDailyQuotes.EMPTY;
        }
        List<QuoteItem> quotes = dailyQuotes.quotes;
        QuoteItem quote;
        if (quotes.isEmpty()) {
            quote = null;
        } else {
            // the same quote stays selected for the whole day
            Calendar today = Calendar.getInstance();
            // Adding the year times 366 makes the same day of year land on a different sum in each
            // year. For example, with 3 quotes and a year offset divisible by 3, day 10 selects
            // index 1 and day 11 selects index 2. Both calendar fields are positive, so the index
            // is never negative.
            int yearOffset = today.get(Calendar.YEAR) * 366;
            quote = quotes.get((today.get(Calendar.DAY_OF_YEAR) + yearOffset) % quotes.size());
        }
        if (quote == null) {
            String promptTitle = context.getString(R.string.widget_quote_empty_title);
            String promptSubtitle = context.getString(R.string.widget_quote_empty_body);
            return SizedWidgetProvider.buildPromptViews(context, size, theme, R.drawable.ic_widget, promptTitle, promptSubtitle, "brivilin://open_page?page=bookshelf");
        }
        String bookTitle = quote.bookTitle;
        String author = quote.author;
        String quoteText = quote.text;
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_quote_only);
        boolean darkMode = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        String lightCover = quote.coverFile;
        String coverPath = darkMode ? quote.coverFileDark : lightCover;
        // The dark cover is used only in night mode and only when its path is non-empty; otherwise
        // the light cover path is used.
        if (!darkMode || quote.coverFileDark.length() <= 0) {
            coverPath = lightCover;
        }
        // Both sizes are floored at 1 px and then at 8 px, so createBitmap never receives a zero
        // or negative size, even for a tiny widget.
        int widthPx = Math.max(1, (int) WidgetBitmaps.dpToPx(context, (float) widgetWidthDp));
        int heightPx = Math.max(1, (int) WidgetBitmaps.dpToPx(context, (float) widgetHeightDp));
        int bitmapWidth = Math.max(8, widthPx);
        int bitmapHeight = Math.max(8, heightPx);
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float cornerRadius = WidgetBitmaps.cornerRadiusPx(context);
        Path path = new Path();
        // The clip must be set before any drawing so that the cover, the darkening and the
        // vignette all get the rounded corners.
        path.addRoundRect(new RectF(0.0f, 0.0f, bitmapWidth, bitmapHeight), cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(path);
        Bitmap coverBitmap = WidgetBitmaps.loadCover(context, coverPath, 40, 40);
        if (coverBitmap != null) {
            WidgetBitmaps.drawCover(canvas, coverBitmap, bitmapWidth, bitmapHeight);
            // The cover has already been painted into bitmap, so its own pixel memory can be
            // released here.
            coverBitmap.recycle();
            // darken the cover so the quote stays readable
            canvas.drawColor(0x99000000);
        } else {
            // With no cover bitmap, a diagonal dark gradient fills the whole area instead, and no
            // extra darkening is added on this path.
            Paint fallbackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fallbackPaint.setShader(new LinearGradient(0.0f, 0.0f, bitmapWidth, bitmapHeight, 0xFF2A2C33, 0xFF15161B, Shader.TileMode.CLAMP));
            canvas.drawRect(new RectF(0.0f, 0.0f, bitmapWidth, bitmapHeight), fallbackPaint);
        }
        Paint vignette = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The vignette covers the lower 55 percent of the image. It fades from fully transparent
        // at 45 percent of the height to translucent black at the bottom, behind the date and the
        // book line.
        float vignetteStartY = bitmapHeight * 0.45f;
        vignette.setShader(new LinearGradient(0.0f, vignetteStartY, 0.0f, bitmapHeight, 0, 0x59000000, Shader.TileMode.CLAMP));
        canvas.drawRect(new RectF(0.0f, vignetteStartY, bitmapWidth, bitmapHeight), vignette);
        rv.setImageViewBitmap(R.id.widget_quote_background, bitmap);
        rv.setTextViewText(R.id.widget_quote_text, quoteText);
        int quoteLength = quoteText.length();
        // Longer quotes start smaller: 80 characters give 12 sp, 60 give 13 sp, and 48 or fewer
        // give 14 sp.
        float baseSp = quoteLength > 72 ? 12.0f : quoteLength > 48 ? 13.0f : 14.0f;
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_MONTH);
        String dayStr = String.valueOf(day);
        float density = context.getResources().getDisplayMetrics().density;
        // Multiplying by fontScale makes these pixel sizes follow the user's font size setting, as
        // sp units do.
        float scaledDensity = context.getResources().getConfiguration().fontScale * density;
        float overlayPadding = 28.0f * density;
        TextPaint dayPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        dayPaint.setTextSize(18.0f * scaledDensity);
        dayPaint.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        float dateBlockWidth = dayPaint.measureText(dayStr) + (18.0f * density);
        float textRight = widgetWidthDp * density;
        // This is the width left for the quote after the padding, a 12 dp gap and the day-number
        // block. With density 2 and a 320 dp widget it is 640 - 56 - 24 - dateBlockWidth px. It is
        // floored at 1 so StaticLayout gets a positive width.
        int textWidth = Math.max(1, (int) (textRight - overlayPadding - density * 12.0f - dateBlockWidth));
        TextPaint metaPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        metaPaint.setTextSize(9.0f * scaledDensity);
        metaPaint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        float metaTop = (widgetHeightDp * density) - overlayPadding;
        // This is the lowest y the quote lines may reach: the top of the meta line, less an 8 dp
        // gap and one line of the 9 sp meta font's recommended spacing.
        float titleBottomLimit = metaTop - ((density * 8.0f) + metaPaint.getFontMetricsInt(null));
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(Typeface.SERIF);
        float[] textScales = {1.0f, 0.95f, 0.9f, 0.85f, 0.8f};
        // shrink the quote step by step until all of its lines fit above the book line
        QuoteFit bestFit = null;
        float candidatePx = baseSp * scaledDensity;
        int maxLines = 1;
        for (float scale : textScales) {
            float candidateSp = baseSp * scale;
            candidatePx = candidateSp * scaledDensity;
            textPaint.setTextSize(candidatePx);
            StaticLayout layout = StaticLayout.Builder.obtain(quoteText, 0, quoteText.length(), textPaint, textWidth).setLineSpacing(density * 4.0f, 1.0f).setIncludePad(true).build();
            maxLines = 1;
            // Counts the leading lines whose bottom is at or above titleBottomLimit, stopping at
            // the first line that is not. The first line always counts, so maxLines is at least 1.
            for (int i = 1; i < layout.getLineCount() && layout.getLineBottom(i) <= titleBottomLimit; i++) {
                maxLines = i + 1;
            }
            // A size is accepted as soon as every line fits. With baseSp 14 and scaledDensity 2,
            // the sizes tried are 28, 26.6, 25.2, 23.8 and 22.4 px.
            if (layout.getLineCount() <= maxLines) {
                bestFit = new QuoteFit(candidatePx, layout.getLineCount());
                break;
            }
        }
        // nothing fits: use the smallest size and cut to the lines that fit
        if (bestFit == null) {
            // After the loop, candidatePx and maxLines both come from the last layout, at scale
            // 0.8. The text is shown at that size and cut to the lines that fit there.
            bestFit = new QuoteFit(candidatePx, maxLines);
        }
        // In pixels, matching the px value measured above.
        rv.setTextViewTextSize(R.id.widget_quote_text, TypedValue.COMPLEX_UNIT_PX, bestFit.textSizePx);
        // setMaxLines is invoked on the TextView through RemoteViews, so lines beyond the fitted
        // count are not shown.
        rv.setInt(R.id.widget_quote_text, "setMaxLines", bestFit.maxLines);
        rv.setTextViewText(R.id.widget_quote_day, dayStr);
        // The month is formatted in English whatever the device language, then upper-cased into a
        // three-letter label.
        String monthName = new SimpleDateFormat("MMM", Locale.ENGLISH).format(cal.getTime());
        String monthLabel = monthName.toUpperCase(Locale.ENGLISH);
        rv.setTextViewText(R.id.widget_quote_month, monthLabel);
        // Without an author only the book title is shown; otherwise the line reads author, " / ",
        // then title.
        rv.setTextViewText(R.id.widget_quote_book_line, author.length() > 0 ? ObjectFormatter.concat(author, " / ", bookTitle) : bookTitle);
        // Uri.encode escapes the note id so that characters such as spaces or ampersands cannot
        // break the query string.
        rv.setOnClickPendingIntent(R.id.widget_root, buildDeeplinkIntent(context, "brivilin://open_note?noteId=" + Uri.encode(quote.noteId)));
        return rv;
    }
}
