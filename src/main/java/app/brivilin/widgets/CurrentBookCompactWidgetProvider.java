/*
 * Shows the current book in a small layout with its title, author, percentage and progress bar, or
 * placeholder texts when there is no book. The book is read from the "currentBook" JSON
 * preference, and any parse failure leaves the empty state. Views that only make sense with a
 * book, meaning the percentage and the progress bar, are hidden when it is missing, but the title
 * and author slots show fallback strings. A tap opens the book, or the bookshelf when there is
 * none.
 */
package app.brivilin.widgets;

import app.core.BookJsonParser;
import app.core.WidgetBitmaps;

import android.content.Context;
import android.content.SharedPreferences;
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

public final class CurrentBookCompactWidgetProvider extends SizedWidgetProvider {
    public final WidgetSize defaultSize = new WidgetSize(160, 72);

    @Override
    public final WidgetSize getDefaultSize() {
        return defaultSize;
    }

    @Override
    public final float getTextScale(int appWidgetId) {
        // The scale is fixed for every instance, because the widget id is not used.
        return 2.35f;
    }

    @Override
    public final RemoteViews buildViews(Context context, WidgetSize widgetSize, SharedPreferences prefs, WidgetTheme theme) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_current_book_compact);
        drawBackground(context, views, widgetSize, theme);

        String currentBookJson = prefs.getString("currentBook", null);
        WidgetCurrentBook widgetCurrentBook = WidgetCurrentBook.EMPTY;
        if (currentBookJson != null && currentBookJson.length() != 0) {
            try {
                JSONObject jsonObject = new JSONObject(currentBookJson);
                // The book is taken only when "isEmpty" is explicitly false; a missing flag counts
                // as empty.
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
        // The book is cleared whenever the wrapper reports empty, so null alone marks the no-book
        // path below.
        if (widgetCurrentBook.isEmpty) {
            book = null;
        }

        boolean isEmpty = book == null;
        // In the empty state the title and author slots reuse the generic label and the no-book
        // message instead of being hidden.
        String title = book != null ? book.title : context.getString(R.string.currently_reading_label);
        String author = book != null ? book.author : context.getString(R.string.no_current_book);
        double progress = book != null ? book.progress : 0.0d;

        views.setTextViewText(R.id.widget_title, title);
        views.setTextColor(R.id.widget_title, theme.textColor);

        String percentage;
        if (book != null) {
            percentage = book.progressText;
            // A blank progressText is shown as "0%", so a book never shows an empty percentage.
            if (percentage.length() == 0) {
                percentage = "0%";
            }
        } else {
            percentage = "";
        }
        views.setTextViewText(R.id.widget_percentage, percentage);
        views.setTextColor(R.id.widget_percentage, theme.accentColor);
        views.setViewVisibility(R.id.widget_percentage, isEmpty ? View.GONE : View.VISIBLE);

        views.setTextViewText(R.id.widget_author, author);
        views.setTextColor(R.id.widget_author, theme.secondaryTextColor);
        views.setViewVisibility(
                R.id.widget_author,
                author.length() > 0 && widgetSize.heightDp >= 64 ? View.VISIBLE : View.GONE
        );

        // The bar spans the width minus 24dp of padding, for example 160 - 24 = 136dp at the
        // default size, with a 40dp floor for narrow widgets.
        float barWidth = widgetSize.widthDp - 24;
        if (barWidth < 40.0f) {
            barWidth = 40.0f;
        }
        views.setImageViewBitmap(
                R.id.widget_progress_bar,
                WidgetBitmaps.progressBar(
                        context,
                        Math.max(1, (int) WidgetBitmaps.dpToPx(context, barWidth)),
                        Math.max(1, (int) WidgetBitmaps.dpToPx(context, 5.0f)),
                        progress,
                        theme
                )
        );
        // The bar bitmap is still built in the empty state, from progress 0, but it is hidden with
        // GONE.
        views.setViewVisibility(R.id.widget_progress_bar, isEmpty ? View.GONE : View.VISIBLE);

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
