/*
 * Builds the reading statistics widget from the JSON stored under "readingStats". Each number is
 * read with optInt, so absent fields count as 0, and text that does not parse leaves
 * ReadingStats.EMPTY in place. Today's minutes and words are turned into short value and unit
 * pairs. size.isWide() picks both the layout and which views receive them: the wide layout also
 * shows the all-time reading minutes, and the narrow one shows words as a separate value and unit.
 * Tapping the widget opens the statistics page.
 */
package app.brivilin.widgets;

import app.core.WidgetBitmaps;
import widget.ReadingStats;
import app.widget.SizedWidgetProvider;
import app.widget.WidgetSize;
import app.widget.WidgetTheme;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RemoteViews;

import app.brivilin.R;

import kotlin.Pair;

import java.util.Locale;

import org.json.JSONObject;

public final class ReadingStatsWidgetProvider extends SizedWidgetProvider {
    @Override
    public RemoteViews buildViews(Context context, WidgetSize size, SharedPreferences prefs, WidgetTheme theme) {
        int dividerColor = theme.dividerColor;
        int primary = theme.textColor;
        int secondaryColor = theme.secondaryTextColor;
        String statsJson = prefs.getString("readingStats", null);
        ReadingStats stats = ReadingStats.EMPTY;
        if (statsJson != null && statsJson.length() != 0) {
            try {
                JSONObject object = new JSONObject(statsJson);
                stats = new ReadingStats(object.optInt("todayMinutes"), object.optInt("todayWords"), object.optInt("totalMinutes"),
                        object.optInt("totalBooks"));
            } catch (Exception ignored) {
                // unreadable stats keep the empty values
            }
        }
        int totalBooks = stats.totalBooks;
        // The layout chosen here must match the branch near the end, because each branch fills
        // view ids from its own layout.
        RemoteViews rv = new RemoteViews(context.getPackageName(), size.isWide() ? R.layout.widget_reading_stats_wide : R.layout.widget_reading_stats);
        SizedWidgetProvider.drawBackground(context, rv, size, theme);
        String title = context.getString(R.string.widget_reading_stats_title);
        SizedWidgetProvider.setPillContent(context, rv, theme, R.drawable.ic_widget_clock, title);
        int todayMinutes = stats.todayMinutes;
        Pair timeParts;
        // Under an hour the raw minute count is shown with the minutes unit, so 45 gives "45".
        if (todayMinutes < 60) {
            timeParts = new Pair(String.valueOf(todayMinutes), context.getString(R.string.widget_unit_minutes));
        } else {
            int hours = todayMinutes / 60;
            int minutes = todayMinutes % 60;
            // Very large totals become thousands of hours. 60000 minutes is 1000 hours, shown as
            // "1.0k"; from 10000 hours on the decimal is dropped, giving "10k".
            if (hours >= 1000) {
                double thousands = hours / 1000.0;
                String value = thousands >= 10.0
                        ? String.format(Locale.US, "%.0fk", thousands)
                        : String.format(Locale.US, "%.1fk", thousands);
                timeParts = new Pair(value, context.getString(R.string.widget_unit_hours));
            } else if (hours < 100 && minutes != 0) {
                timeParts = new Pair(hours + "h " + minutes + "m", "");
            } else {
                // This branch shows whole hours; from 100 hours any leftover minutes are dropped,
                // so 6030 minutes gives "100" with the hours unit.
                timeParts = new Pair(String.valueOf(hours), context.getString(R.string.widget_unit_hours));
            }
        }
        String timeValue = (String) timeParts.getFirst();
        String timeUnit = (String) timeParts.getSecond();
        rv.setTextViewText(R.id.widget_rs_time_value, timeValue);
        rv.setTextColor(R.id.widget_rs_time_value, primary);
        rv.setTextViewText(R.id.widget_rs_time_unit, timeUnit);
        rv.setTextColor(R.id.widget_rs_time_unit, secondaryColor);
        // An empty unit is GONE, so it takes no space.
        rv.setViewVisibility(R.id.widget_rs_time_unit, timeUnit.length() == 0 ? View.GONE : View.VISIBLE);
        rv.setInt(R.id.widget_rs_dot, "setBackgroundColor", dividerColor);
        rv.setInt(R.id.widget_rs_divider, "setBackgroundColor", dividerColor);
        int todayWords = stats.todayWords;
        String wordsLabel = context.getString(R.string.widget_unit_words);
        String tenThousandWordsLabel = context.getString(R.string.widget_unit_ten_thousand_words);
        Pair wordsParts;
        // a non-empty second label means large counts are shown in units of ten thousand
        if (tenThousandWordsLabel.length() > 0) {
            if (todayWords < 10000) {
                wordsParts = new Pair(String.valueOf(todayWords), wordsLabel);
            } else {
                double tenThousands = todayWords / 10000.0;
                String value = tenThousands >= 100.0
                        ? String.format(Locale.US, "%.0f", tenThousands)
                        : String.format(Locale.US, "%.1f", tenThousands);
                wordsParts = new Pair(value, tenThousandWordsLabel);
            }
        } else {
            // Without that label, thousands and millions are abbreviated: 999 stays "999", 1500
            // gives "1.5k", 12345 gives "12k" and 2500000 gives "2.5M".
            String value = todayWords < 1000 ? String.valueOf(todayWords)
                    : todayWords < 10000
                    ? String.format(Locale.US, "%.1fk", todayWords / 1000.0)
                    : todayWords < 1000000
                    ? String.format(Locale.US, "%.0fk", todayWords / 1000.0)
                    : String.format(Locale.US, "%.1fM", todayWords / 1E06);
            wordsParts = new Pair(value, wordsLabel);
        }
        String wordsValue = (String) wordsParts.getFirst();
        String wordsUnit = (String) wordsParts.getSecond();
        if (size.isWide()) {
            // The wide layout joins the value and the unit in one label, with a space between
            // them.
            rv.setTextViewText(R.id.widget_rs_words_wide_label, wordsValue + " " + wordsUnit);
            rv.setTextColor(R.id.widget_rs_words_wide_label, secondaryColor);
            rv.setInt(R.id.widget_rs_book_icon_wide, "setColorFilter", secondaryColor);
            rv.setTextColor(R.id.widget_rs_books_label_wide, secondaryColor);
            // Only the wide branch sets the all-time reading minutes; the narrow branch shows no
            // total time.
            rv.setTextViewText(R.id.widget_rs_time_value_wide, WidgetBitmaps.formatClockMinutes(context, stats.totalMinutes, true));
            rv.setTextColor(R.id.widget_rs_time_value_wide, primary);
            rv.setInt(R.id.widget_rs_clock_icon_wide, "setColorFilter", secondaryColor);
            rv.setTextColor(R.id.widget_rs_time_label_wide, secondaryColor);
            rv.setTextViewText(R.id.widget_rs_books_value_wide, String.valueOf(totalBooks));
            rv.setTextColor(R.id.widget_rs_books_value_wide, primary);
        } else {
            // The narrow layout keeps the words value and unit in separate views, so each gets its
            // own color.
            rv.setInt(R.id.widget_rs_book_icon, "setColorFilter", secondaryColor);
            rv.setTextViewText(R.id.widget_rs_words_value, wordsValue);
            rv.setTextColor(R.id.widget_rs_words_value, primary);
            rv.setTextViewText(R.id.widget_rs_words_unit, wordsUnit);
            rv.setTextColor(R.id.widget_rs_words_unit, secondaryColor);
            rv.setInt(R.id.widget_rs_clock_icon, "setColorFilter", secondaryColor);
            rv.setTextViewText(R.id.widget_rs_books_value, String.valueOf(totalBooks));
            rv.setTextColor(R.id.widget_rs_books_value, primary);
            rv.setTextColor(R.id.widget_rs_books_label, secondaryColor);
        }
        rv.setOnClickPendingIntent(R.id.widget_root, buildDeeplinkIntent(context, "brivilin://open_page?page=statistics"));
        return rv;
    }
}
