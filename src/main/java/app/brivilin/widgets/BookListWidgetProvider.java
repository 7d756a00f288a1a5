/*
 * Shows up to six of the recently read books as a list of colored cards. It reads the
 * "recentBooks" preference through RecentBookParser and falls back to the shared prompt layout
 * when the list is empty. Otherwise it fills the widget_book_list layout slot by slot, using the
 * four parallel id arrays with one shared index. Each shown card gets a placeholder cover tinted
 * from the night-mode palette and its own deep link to the book, while taps elsewhere open the
 * bookshelf.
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
import app.widget.PillColors;
import app.widget.SizedWidgetProvider;
import app.widget.ThemePalettes;
import app.widget.WidgetBook;
import app.widget.WidgetSize;
import app.widget.WidgetTheme;

public final class BookListWidgetProvider extends SizedWidgetProvider {
    public final WidgetSize defaultSize = new WidgetSize(320, 160);
    /**
     * The four id arrays are read together by slot index, so they must keep the same length and
     * order; containerIds drives the loop, and a longer sibling array would leave its extra ids
     * unused.
     */
    public final int[] containerIds = new int[]{
        R.id.book_list_card_0,
        R.id.book_list_card_1,
        R.id.book_list_card_2,
        R.id.book_list_card_3,
        R.id.book_list_card_4,
        R.id.book_list_card_5
    };
    public final int[] coverIds = new int[]{
        R.id.book_list_cover_0,
        R.id.book_list_cover_1,
        R.id.book_list_cover_2,
        R.id.book_list_cover_3,
        R.id.book_list_cover_4,
        R.id.book_list_cover_5
    };
    public final int[] titleIds = new int[]{
        R.id.book_list_title_0,
        R.id.book_list_title_1,
        R.id.book_list_title_2,
        R.id.book_list_title_3,
        R.id.book_list_title_4,
        R.id.book_list_title_5
    };
    public final int[] tintIds = new int[]{
        R.id.book_list_tint_0,
        R.id.book_list_tint_1,
        R.id.book_list_tint_2,
        R.id.book_list_tint_3,
        R.id.book_list_tint_4,
        R.id.book_list_tint_5
    };

    @Override
    public final WidgetSize getDefaultSize() {
        return defaultSize;
    }

    @Override
    public final RemoteViews buildViews(Context context, WidgetSize widgetSize, SharedPreferences prefs, WidgetTheme theme) {
        BookList bookList = RecentBookParser.parse(prefs.getString("recentBooks", null));
        // With no books there is nothing to lay out, so the generic prompt view with a link to the
        // bookshelf replaces the whole list.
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

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_book_list);
        drawBackground(context, views, widgetSize, theme);
        // The result is true only when the system night-mode bits equal UI_MODE_NIGHT_YES; it
        // selects the palette below, independently of the widget theme.
        boolean isDarkMode = (context.getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES;

        // Three rows share the height after 32dp of padding: at the default 160dp this gives (160
        // - 32) / 3 ≈ 42.7dp, and a 100dp widget would give 22.7dp, raised to the 28dp floor.
        float coverHeight = (widgetSize.heightDp - 32) / 3.0f;
        if (coverHeight < 28.0f) {
            coverHeight = 28.0f;
        }

        // Two columns share the width after 26dp: the default 320dp gives (320 - 26) / 2 = 147dp,
        // and anything under 186dp wide hits the 80dp floor.
        float coverWidth = (widgetSize.widthDp - 26) / 2.0f;
        if (coverWidth < 80.0f) {
            coverWidth = 80.0f;
        }

        int index = 0;
        for (int containerId : containerIds) {
            // getOrNull returns null past the end of the list, so slots without a book are hidden.
            // Books beyond the sixth are never shown.
            WidgetBook book = CollectionsKt.getOrNull(bookList.getBooks(), index);
            if (book == null) {
                // INVISIBLE rather than GONE keeps the empty card's space, so the grid of filled
                // cards does not shift.
                views.setViewVisibility(containerId, View.INVISIBLE);
                // The index must advance on this path too, or the next slot would reread the same
                // missing position.
                index++;
                continue;
            }

            views.setViewVisibility(containerId, View.VISIBLE);
            // Colours cycle through the palette matching the current night mode
            PillColors color = (isDarkMode ? ThemePalettes.DARK : ThemePalettes.LIGHT).get(index % (isDarkMode ? ThemePalettes.DARK : ThemePalettes.LIGHT).size());
            views.setImageViewBitmap(
                    coverIds[index],
                    WidgetBitmaps.placeholderCover(
                            context,
                            coverWidth,
                            coverHeight,
                            coverHeight / 2.0f,
                            color.background
                    )
            );
            views.setTextViewText(titleIds[index], book.title);
            views.setTextColor(titleIds[index], color.foreground);
            // The tint overlay is recolored through the ImageView's setColorFilter, because
            // RemoteViews can only call methods by name.
            views.setInt(tintIds[index], "setColorFilter", color.foreground);
            views.setOnClickPendingIntent(
                    containerId,
                    buildDeeplinkIntent(context, "brivilin://open_page?page=book&id=" + Uri.encode(book.bookId))
            );
            index++;
        }

        // Cards carry their own book links; this root link handles taps that land outside any
        // card.
        views.setOnClickPendingIntent(
                R.id.widget_root,
                buildDeeplinkIntent(context, "brivilin://open_page?page=bookshelf")
        );
        return views;
    }
}
