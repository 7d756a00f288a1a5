/*
 * Tests each home-screen widget provider by writing JSON into HomeWidgetPreferences and sending
 * the provider an APPWIDGET_UPDATE for a widget made in ShadowAppWidgetManager. It then reads
 * texts, visibilities, images and click targets from the views the provider applied. update sets
 * the reported size before the broadcast, so one provider can be checked at narrow and wide sizes.
 * tap clicks a view and returns the MainActivity intent it started, whose data is the deep link.
 * The book-list test follows such links into MainActivity and checks they reach Dart on
 * flutter/navigation. Other tests cover the premium lock, missing or malformed prefs and alternate
 * JSON shapes.
 */
package app.brivilin.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import app.brivilin.MainActivity;
import app.brivilin.R;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Each widget drawn from HomeWidgetPreferences by an APPWIDGET_UPDATE, read back from the applied views. */
@RunWith(RobolectricTestRunner.class)
public class WidgetProvidersTest {
    /**
     * The first book's id "b 1" holds a space, so its links must show it percent-encoded as b%201.
     */
    static final String BOOKS = "[{\"bookId\":\"b 1\",\"title\":\"Dune\",\"author\":\"Herbert\",\"progress\":0.5},"
            + "{\"bookId\":\"b2\",\"title\":\"Emma\",\"author\":\"Austen\",\"progress\":0.1}]";
    /**
     * Quote 0's noteId holds a space (n%200 in its link); quote 1 has an empty author, so its book
     * line shows the title alone.
     */
    static final String QUOTES = "{\"quotes\":[{\"noteId\":\"n 0\",\"text\":\"Fear is the mind-killer.\",\"bookTitle\":\"Dune\",\"author\":\"Herbert\"},"
            + "{\"noteId\":\"n1\",\"text\":\"Badly done, Emma!\",\"bookTitle\":\"Emma\",\"author\":\"\"}]}";
    static final String BOOK_LINK = "brivilin://open_page?page=book&id=b%201";
    static final String SHELF_LINK = "brivilin://open_page?page=bookshelf";
    /**
     * All eight providers, looped over by the premium test.
     */
    static final Class[] PROVIDERS = {BookListWidgetProvider.class, BookshelfWidgetProvider.class, ContinueReadingWidgetProvider.class,
            CurrentBookCompactWidgetProvider.class, CurrentBookWidgetProvider.class, DailyQuoteWidgetProvider.class,
            ReadingStatsWidgetProvider.class, WeeklyStatsWidgetProvider.class};

    final Application app = RuntimeEnvironment.getApplication();
    final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    void prefs(String key, String value) {
        // commit writes the value before the provider reads it; a null value removes the key, as
        // SharedPreferences.Editor.putString does with null.
        app.getSharedPreferences("HomeWidgetPreferences", 0).edit().putString(key, value).commit();
    }

    static String currentBook(long minutesAgo) {
        // lastReadTime is minutesAgo before now, in UTC with a literal Z. For example, 181 minutes
        // ago is shown by the continue-reading widget as "3 h ago".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return "{\"isEmpty\":false,\"bookId\":\"b 1\",\"title\":\"Dune\",\"author\":\"Herbert\",\"progress\":0.42,\"progressText\":\"42%\","
                + "\"lastReadTime\":\"" + format.format(new Date(System.currentTimeMillis() - minutesAgo * 60000)) + "\"}";
    }

    /** The host places the widget at this size (0 = none reported) and the system sends APPWIDGET_UPDATE. */
    View update(Class<? extends AppWidgetProvider> type, int widthDp, int heightDp) throws Exception {
        // The widget starts with widget_prompt as its layout; whatever the provider applies on
        // update replaces it.
        int id = widgets.createWidget(type, R.layout.widget_prompt);
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, widthDp);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, heightDp);
        AppWidgetManager.getInstance(app).updateAppWidgetOptions(id, options);
        // A new provider instance gets the broadcast directly for this one id, so the views read
        // back are the ones it just applied.
        type.getConstructor().newInstance().onReceive(app,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        return widgets.getViewFor(id);
    }

    View update(Class<? extends AppWidgetProvider> type) throws Exception {
        return update(type, 0, 0);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    Intent tap(View root, int id) {
        // performClick fires the view's click intent. getNextStartedActivity pops it from the
        // application's queue, so each tap reads only its own start.
        root.findViewById(id).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static MethodCall lastToDart(DartExecutor dart) {
        // Only the newest message to Dart is checked, and it must be on the flutter/navigation
        // channel.
        Object[] sent = dart.sentToDart.get(dart.sentToDart.size() - 1);
        assertEquals("flutter/navigation", sent[0]);
        return (MethodCall) sent[1];
    }

    @Test
    public void bookListDrawsCardsAndItsTapsReachDartOnNavigation() throws Exception {
        prefs("recentBooks", BOOKS);
        View view = update(BookListWidgetProvider.class);
        assertEquals("Dune", text(view, R.id.book_list_title_0));
        assertEquals("Emma", text(view, R.id.book_list_title_1));
        // Only two books are stored, so the third card is hidden but keeps its space: INVISIBLE,
        // not GONE.
        assertEquals(View.INVISIBLE, visibility(view, R.id.book_list_card_2));
        // 320x160 fits to 152 dp high; the 8 dp left over pads the top and bottom.
        assertEquals(4 * app.getResources().getDisplayMetrics().density, view.getPaddingTop(), 1);

        // The card tap starts MainActivity cold, so its link arrives as setInitialRoute. The root
        // tap then goes to the running activity through newIntent and arrives as
        // pushRouteInformation, with the link under "location".
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, tap(view, R.id.book_list_card_0)).setup();
        DartExecutor dart = controller.get().getFlutterEngine().getDartExecutor();
        MethodCall initial = lastToDart(dart);
        assertEquals("setInitialRoute", initial.method);
        assertEquals(BOOK_LINK, initial.arguments);
        controller.newIntent(tap(view, R.id.widget_root));
        MethodCall pushed = lastToDart(dart);
        assertEquals("pushRouteInformation", pushed.method);
        assertEquals(Collections.singletonMap("location", SHELF_LINK), pushed.arguments);
    }

    @Test
    public void bookshelfDrawsCovers() throws Exception {
        prefs("recentBooks", BOOKS);
        View view = update(BookshelfWidgetProvider.class);
        assertEquals("Recent books", text(view, R.id.widget_pill_text));
        assertTrue(((ImageView) view.findViewById(R.id.recent_cover_1)).getDrawable() instanceof BitmapDrawable);
        // The second cover, drawn from a bitmap, links to book b2.
        assertEquals("brivilin://open_page?page=book&id=b2", tap(view, R.id.recent_cover_1).getDataString());
    }

    @Test
    public void continueReadingDrawsPercentAndLastRead() throws Exception {
        prefs("currentBook", currentBook(181));
        View view = update(ContinueReadingWidgetProvider.class);
        assertEquals("42%", text(view, R.id.widget_percentage));
        assertEquals("Continue reading", text(view, R.id.continue_status));
        // Read 181 minutes ago, so the subtitle gives whole hours: 3 h.
        assertEquals("3 h ago", text(view, R.id.continue_subtitle));
        assertEquals(BOOK_LINK, tap(view, R.id.widget_root).getDataString());
    }

    @Test
    public void currentBookCompactDrawsTitleAndProgress() throws Exception {
        prefs("currentBook", currentBook(5));
        View view = update(CurrentBookCompactWidgetProvider.class);
        assertEquals("Dune", text(view, R.id.widget_title));
        assertEquals("42%", text(view, R.id.widget_percentage));
        assertEquals(View.VISIBLE, visibility(view, R.id.widget_progress_bar));
        assertEquals(BOOK_LINK, tap(view, R.id.widget_root).getDataString());
    }

    @Test
    public void currentBookDrawsNarrowAndWideLayouts() throws Exception {
        prefs("currentBook", currentBook(5));
        View narrow = update(CurrentBookWidgetProvider.class);
        assertEquals("Continue reading", text(narrow, R.id.widget_pill_text));
        assertEquals("Dune", text(narrow, R.id.widget_title));
        assertEquals("42%", text(narrow, R.id.widget_percentage));
        // The narrow layout has no book icon view at all, so findViewById answers null; at 300x150
        // dp the wide layout shows it.
        assertNull(narrow.findViewById(R.id.widget_book_icon));
        View wide = update(CurrentBookWidgetProvider.class, 300, 150);
        assertEquals(View.VISIBLE, visibility(wide, R.id.widget_book_icon));
        assertEquals(BOOK_LINK, tap(wide, R.id.widget_root).getDataString());
    }

    @Test
    public void dailyQuoteDrawsTodaysQuote() throws Exception {
        prefs("dailyQuotes", QUOTES);
        View view = update(DailyQuoteWidgetProvider.class);
        Calendar today = Calendar.getInstance();
        // The expected quote follows the parity of DAY_OF_YEAR + YEAR * 366. For day 10 of 2024
        // that is 10 + 740784 = 740794, which is even, so the first quote is expected.
        boolean first = (today.get(Calendar.DAY_OF_YEAR) + today.get(Calendar.YEAR) * 366) % 2 == 0;
        assertEquals(first ? "Fear is the mind-killer." : "Badly done, Emma!", text(view, R.id.widget_quote_text));
        // The first quote's line reads author / title; the second has an empty author, so only its
        // title shows.
        assertEquals(first ? "Herbert / Dune" : "Emma", text(view, R.id.widget_quote_book_line));
        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), text(view, R.id.widget_quote_day));
        assertEquals(first ? "brivilin://open_note?noteId=n%200" : "brivilin://open_note?noteId=n1", tap(view, R.id.widget_root).getDataString());
    }

    @Test
    public void readingStatsDrawsTodayAndTotals() throws Exception {
        prefs("readingStats", "{\"todayMinutes\":125,\"todayWords\":1500,\"totalMinutes\":6000,\"totalBooks\":7}");
        View narrow = update(ReadingStatsWidgetProvider.class);
        // 125 minutes becomes "2h 5m" with the separate unit label gone, and 1500 words becomes
        // "1.5k".
        assertEquals("2h 5m", text(narrow, R.id.widget_rs_time_value));
        assertEquals(View.GONE, visibility(narrow, R.id.widget_rs_time_unit));
        assertEquals("1.5k", text(narrow, R.id.widget_rs_words_value));
        View wide = update(ReadingStatsWidgetProvider.class, 300, 150);
        assertEquals("1.5k words", text(wide, R.id.widget_rs_words_wide_label));
        // 6000 total minutes is 100 hours, shown as "100h" in the wide layout.
        assertEquals("100h", text(wide, R.id.widget_rs_time_value_wide));
        assertEquals("brivilin://open_page?page=statistics", tap(wide, R.id.widget_root).getDataString());
    }

    @Test
    public void weeklyStatsDrawsTotalsAndBars() throws Exception {
        // Seven days of 10 to 70 minutes total 280 minutes, shown as 4h 40m; trendPercent -12
        // shows as a down arrow and 12%.
        prefs("weeklyStats", "{\"days\":[10,20,30,40,50,60,70],\"totalMinutes\":280,\"dailyAvgMinutes\":40,\"trendPercent\":-12}");
        View view = update(WeeklyStatsWidgetProvider.class);
        assertEquals("4h 40m", text(view, R.id.widget_ws_total));
        assertEquals("Daily avg 40m", text(view, R.id.widget_ws_daily_avg));
        assertEquals("↓ 12%", text(view, R.id.widget_ws_trend_delta));
        // Days are drawn in order, so the later, longer days fill more of the chart with the accent.
        Bitmap chart = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.widget_ws_chart)).getDrawable()).getBitmap();
        // The third quarter of the chart's width must hold more than twice the accent pixels of
        // the first quarter.
        assertTrue(accentPixels(chart, 0, chart.getWidth() / 4) * 2 < accentPixels(chart, chart.getWidth() / 2, chart.getWidth() * 3 / 4));
        assertEquals("brivilin://open_page?page=statistics", tap(view, R.id.widget_root).getDataString());
    }

    /**
     * Counts pixels exactly equal to 0xFF4A6CF7 in columns fromX inclusive to toX exclusive, over
     * the full height.
     */
    static int accentPixels(Bitmap bitmap, int fromX, int toX) {
        int count = 0;
        for (int x = fromX; x < toX; x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                count += bitmap.getPixel(x, y) == 0xFF4A6CF7 ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void premiumRequiredDrawsThePremiumPromptOnEveryWidget() throws Exception {
        prefs("recentBooks", BOOKS);
        prefs("currentBook", currentBook(5));
        prefs("dailyQuotes", QUOTES);
        // premiumRequired is a boolean set on top of real data, so every widget has content to
        // draw yet must show the prompt instead.
        app.getSharedPreferences("HomeWidgetPreferences", 0).edit().putBoolean("premiumRequired", true).commit();
        // The icon is compared pixel for pixel with sameAs, so each provider must show exactly
        // this drawable.
        Bitmap lock = ((BitmapDrawable) app.getDrawable(R.drawable.ic_premium_lock)).getBitmap();
        for (Class type : PROVIDERS) {
            View view = update(type);
            // The provider's simple name is the failure message, naming which widget broke.
            assertEquals(type.getSimpleName(), "Premium widget", text(view, R.id.prompt_title));
            assertTrue(((BitmapDrawable) ((ImageView) view.findViewById(R.id.prompt_icon)).getDrawable()).getBitmap().sameAs(lock));
            assertEquals("brivilin://open_page?page=premium", tap(view, R.id.widget_root).getDataString());
        }
    }

    @Test
    public void missingOrMalformedValuesDrawTheEmptyPrompts() throws Exception {
        // null removes each key and "{oops" is malformed JSON; both must give the same empty
        // states.
        for (String value : new String[]{null, "{oops"}) {
            for (String key : new String[]{"recentBooks", "currentBook", "dailyQuotes", "readingStats", "weeklyStats"}) {
                prefs(key, value);
            }
            assertEquals("No books yet", text(update(BookListWidgetProvider.class), R.id.prompt_title));
            View shelf = update(BookshelfWidgetProvider.class);
            assertEquals("No books yet", text(shelf, R.id.prompt_title));
            // Empty bookshelf and continue-reading widgets link to the bookshelf page.
            assertEquals(SHELF_LINK, tap(shelf, R.id.widget_root).getDataString());
            View continueReading = update(ContinueReadingWidgetProvider.class);
            assertEquals("No book in progress", text(continueReading, R.id.continue_subtitle));
            assertEquals(SHELF_LINK, tap(continueReading, R.id.widget_root).getDataString());
            View compact = update(CurrentBookCompactWidgetProvider.class);
            assertEquals("Currently reading", text(compact, R.id.widget_title));
            assertEquals(View.GONE, visibility(compact, R.id.widget_progress_bar));
            assertEquals("No book in progress", text(update(CurrentBookWidgetProvider.class), R.id.prompt_message));
            assertEquals("No quotes yet", text(update(DailyQuoteWidgetProvider.class), R.id.prompt_title));
            // Reading stats with no data shows 0 minutes rather than a prompt.
            assertEquals("0", text(update(ReadingStatsWidgetProvider.class), R.id.widget_rs_time_value));
            assertEquals("No reading yet", text(update(WeeklyStatsWidgetProvider.class), R.id.widget_ws_total));
        }
    }

    @Test
    public void valuesAreParsedInTheirStoredShapes() throws Exception {
        // recentBooks may be wrapped in an object; a JSON null reads as empty text.
        prefs("recentBooks", "{\"books\":[{\"bookId\":\"b3\",\"title\":null}]}");
        View list = update(BookListWidgetProvider.class);
        assertEquals("", text(list, R.id.book_list_title_0));
        // The book id comes from the entry in the wrapped books array.
        assertEquals("brivilin://open_page?page=book&id=b3", tap(list, R.id.book_list_card_0).getDataString());
        // A current book without "isEmpty" counts as none.
        prefs("currentBook", "{\"bookId\":\"b 1\",\"title\":\"Dune\"}");
        // Without isEmpty, the current-book widget shows its "Currently reading" prompt.
        assertEquals("Currently reading", text(update(CurrentBookWidgetProvider.class), R.id.prompt_title));
        // A book with no author or progress text hides the author and shows 0%.
        prefs("currentBook", "{\"isEmpty\":false,\"bookId\":\"b 1\",\"title\":\"Dune\",\"author\":null}");
        View book = update(CurrentBookWidgetProvider.class);
        assertEquals(View.GONE, visibility(book, R.id.widget_author));
        // With no progressText the percentage reads 0%.
        assertEquals("0%", text(book, R.id.widget_percentage));
        // Quotes without text are skipped, whatever the day.
        prefs("dailyQuotes", "{\"quotes\":[{\"noteId\":\"n0\"},{\"noteId\":\"n1\",\"text\":\"Only one\"}]}");
        assertEquals("Only one", text(update(DailyQuoteWidgetProvider.class), R.id.widget_quote_text));
    }
}
