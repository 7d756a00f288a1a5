/*
 * Shows the current book with its cover, title, author, percentage and progress bar, in a wide or
 * narrow layout chosen by WidgetSize.isWide. It parses the "currentBook" JSON preference, and
 * falls back to the shared prompt layout when that fails, is marked empty or has no book. Cover
 * and bar sizes are fixed per layout variant, and bitmaps come from WidgetBitmaps in pixel units.
 * Unlike the other providers here, it overrides neither the default size nor the text scale.
 */
package app.brivilin.widgets;

import app.core.BookJsonParser;
import app.core.WidgetBitmaps;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import app.brivilin.R;

import org.json.JSONObject;

import app.widget.SizedWidgetProvider;
import app.widget.WidgetBook;
import app.widget.WidgetCurrentBook;
import app.widget.WidgetSize;
import app.widget.WidgetTheme;

public final class CurrentBookWidgetProvider extends SizedWidgetProvider {
    @Override
    public final RemoteViews buildViews(Context context, WidgetSize widgetSize, SharedPreferences prefs, WidgetTheme theme) {
        int widthDp = widgetSize.widthDp;
        int accent = theme.accentColor;
        String currentBookJson = prefs.getString("currentBook", null);
        WidgetCurrentBook widgetCurrentBook = WidgetCurrentBook.EMPTY;
        if (currentBookJson != null && currentBookJson.length() != 0) {
            try {
                JSONObject jsonObject = new JSONObject(currentBookJson);
                // The "isEmpty" flag defaults to true, so JSON without the flag falls through to
                // the prompt below.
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
        // Both checks are needed: an empty wrapper or a missing book each sends the widget to the
        // prompt, so the code below can read book fields directly.
        if (widgetCurrentBook.isEmpty || book == null) {
            return buildPromptViews(
                    context,
                    widgetSize,
                    theme,
                    R.drawable.ic_pill_book,
                    context.getString(R.string.currently_reading_label),
                    context.getString(R.string.no_current_book),
                    "brivilin://open_page?page=bookshelf"
            );
        }

        String title = book.title;
        String author = book.author;
        // isWide picks the layout, and the same test later picks the cover size, corner radius and
        // bar width, so all three stay matched to the chosen layout.
        RemoteViews views = new RemoteViews(context.getPackageName(), widgetSize.isWide() ? R.layout.widget_current_book_wide : R.layout.widget_current_book_narrow);
        drawBackground(context, views, widgetSize, theme);
        String continueReadingLabel = context.getString(R.string.continue_reading_label);
        setPillContent(context, views, theme, R.drawable.ic_pill_book, continueReadingLabel);

        String percentage = book.progressText;
        // A blank progressText becomes "0%", so the accent percentage is never empty.
        if (percentage.length() == 0) {
            percentage = "0%";
        }
        views.setTextViewText(R.id.widget_percentage, percentage);
        views.setTextColor(R.id.widget_percentage, accent);
        views.setTextViewText(R.id.widget_title, title);
        views.setTextColor(R.id.widget_title, theme.textColor);
        views.setTextViewText(R.id.widget_author, author);
        views.setTextColor(R.id.widget_author, theme.secondaryTextColor);
        // An empty author string is hidden with GONE so the title is not followed by a blank line.
        views.setViewVisibility(R.id.widget_author, author.length() == 0 ? View.GONE : View.VISIBLE);

        boolean isDarkMode = (context.getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES;
        float coverWidthDp = widgetSize.isWide() ? 84.0f : 48.0f;
        float coverHeightDp = widgetSize.isWide() ? 124.0f : 72.0f;
        // The dark cover is used only in night mode and only when that file name is non-empty.
        String coverPath = isDarkMode && book.coverFileDark.length() > 0 ? book.coverFileDark : book.coverFile;
        Bitmap coverBitmap = WidgetBitmaps.coverBitmap(
                context,
                coverPath,
                title,
                Math.max(1, (int) WidgetBitmaps.dpToPx(context, coverWidthDp)),
                Math.max(1, (int) WidgetBitmaps.dpToPx(context, coverHeightDp)),
                WidgetBitmaps.dpToPx(context, widgetSize.isWide() ? 7.0f : 5.0f),
                theme,
                null
        );
        views.setImageViewBitmap(R.id.widget_cover, coverBitmap);

        // The bar width subtracts the cover and padding for each layout: a 320dp wide widget gets
        // 320 - 138 = 182dp, and a 150dp narrow one gets 68dp. Either variant is floored at 40dp.
        float barWidth = widgetSize.isWide() ? widthDp - 138 : widthDp - 82;
        if (barWidth < 40.0f) {
            barWidth = 40.0f;
        }
        views.setImageViewBitmap(
                R.id.widget_progress_bar,
                WidgetBitmaps.progressBar(
                        context,
                        Math.max(1, (int) WidgetBitmaps.dpToPx(context, barWidth)),
                        Math.max(1, (int) WidgetBitmaps.dpToPx(context, 5.0f)),
                        book.progress,
                        theme
                )
        );
        // The book icon is tinted only in the wide layout.
        if (widgetSize.isWide()) {
            views.setInt(R.id.widget_book_icon, "setColorFilter", accent);
        }

        // This path always has a book, so the root link always opens that book rather than the
        // bookshelf.
        views.setOnClickPendingIntent(
                R.id.widget_root,
                buildDeeplinkIntent(context, "brivilin://open_page?page=book&id=" + Uri.encode(book.bookId))
        );
        return views;
    }
}
