/*
 * Shows the covers of up to four recently read books in a row under a titled pill. It parses the
 * "recentBooks" preference and shows the shared prompt when that list is empty. Cover size is
 * worked out once from the widget size, with the width held at 0.68 of the height. Each cover is
 * then drawn by WidgetBitmaps.coverBitmap with the book's progress and linked to that book, and
 * the rest of the widget opens the bookshelf.
 */
package app.brivilin.widgets;

import app.core.RecentBookParser;
import app.core.WidgetBitmaps;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import app.brivilin.R;

import kotlin.collections.CollectionsKt;

import app.widget.BookList;
import app.widget.SizedWidgetProvider;
import app.widget.WidgetBook;
import app.widget.WidgetSize;
import app.widget.WidgetTheme;

public final class BookshelfWidgetProvider extends SizedWidgetProvider {
    public final WidgetSize defaultSize = new WidgetSize(320, 160);
    /**
     * The length of this array sets both the number of covers and the divisor used when splitting
     * the row width.
     */
    public final int[] coverIds = new int[]{
        R.id.recent_cover_0,
        R.id.recent_cover_1,
        R.id.recent_cover_2,
        R.id.recent_cover_3
    };

    @Override
    public final WidgetSize getDefaultSize() {
        return defaultSize;
    }

    @Override
    public final RemoteViews buildViews(Context context, WidgetSize widgetSize, SharedPreferences prefs, WidgetTheme theme) {
        BookList bookList = RecentBookParser.parse(prefs.getString("recentBooks", null));
        // An empty list gets the prompt layout, so the cover-sizing code below only runs when
        // there is at least one book.
        if (bookList.getBooks().isEmpty()) {
            return buildPromptViews(
                    context,
                    widgetSize,
                    theme,
                    R.drawable.ic_widget_books,
                    context.getString(R.string.widget_info_collection_empty_title),
                    context.getString(R.string.widget_info_collection_empty_body),
                    "brivilin://open_page?page=bookshelf"
            );
        }

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_bookshelf);
        drawBackground(context, views, widgetSize, theme);
        // This puts the books icon and the recent-books title into the pill header shared by the
        // provider layouts.
        setPillContent(
                context,
                views,
                theme,
                R.drawable.ic_widget_books,
                context.getString(R.string.recent_books_title)
        );

        // Covers keep a 0.68 width-to-height ratio and share the row width
        float rowWidth = widgetSize.widthDp - 48;
        // The height is the smaller of the vertical room and the height at which four covers fill
        // the row. At 320x160, the row is 272dp wide, 272 / 4 / 0.68 = 100dp, and the vertical
        // room is 160 - 56 = 104dp, so the height is 100dp and the width is 68dp.
        float coverHeight = Math.min((float) (widgetSize.heightDp - 56), rowWidth / coverIds.length / 0.68f);
        // The 40dp floor applies even when the row is too narrow, so very small widgets get covers
        // larger than the computed fit.
        if (coverHeight < 40.0f) {
            coverHeight = 40.0f;
        }
        float coverWidth = coverHeight * 0.68f;
        boolean isDarkMode = (context.getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES;

        int index = 0;
        for (int coverId : coverIds) {
            WidgetBook book = CollectionsKt.getOrNull(bookList.getBooks(), index);
            if (book == null) {
                // Missing books leave their cover slot invisible but still taking up space, so the
                // filled covers keep their positions.
                views.setViewVisibility(coverId, View.INVISIBLE);
                index++;
                continue;
            }

            views.setViewVisibility(coverId, View.VISIBLE);
            // The dark cover file is used only in night mode and only when it is non-empty;
            // otherwise the regular cover is used.
            String coverPath = isDarkMode && book.coverFileDark.length() > 0 ? book.coverFileDark : book.coverFile;
            views.setImageViewBitmap(
                    coverId,
                    WidgetBitmaps.coverBitmap(
                            context,
                            coverPath,
                            book.title,
                            Math.max(1, (int) WidgetBitmaps.dpToPx(context, coverWidth)),
                            Math.max(1, (int) WidgetBitmaps.dpToPx(context, coverHeight)),
                            WidgetBitmaps.dpToPx(context, 6.0f),
                            theme,
                            book.progress
                    )
            );
            views.setOnClickPendingIntent(
                    coverId,
                    buildDeeplinkIntent(context, "brivilin://open_page?page=book&id=" + Uri.encode(book.bookId))
            );
            index++;
        }

        // Taps between or around the covers fall through to the root, which opens the bookshelf.
        views.setOnClickPendingIntent(
                R.id.widget_root,
                buildDeeplinkIntent(context, "brivilin://open_page?page=bookshelf")
        );
        return views;
    }
}
