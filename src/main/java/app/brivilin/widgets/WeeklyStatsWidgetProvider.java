/*
 * Renders a weekly reading widget from the JSON under "weeklyStats": seven daily minute counts
 * plus a total, a daily average and a trend percentage. Parse failures or missing data fall back
 * to WeeklyStats.EMPTY, and a missing "days" array gives seven zero days. The text views get the
 * total, the average, and a trend line that is hidden when the trend is zero. A bar chart is drawn
 * into a bitmap sized from the widget, with bars scaled to a rounded axis maximum and labelled
 * from a comma-separated string resource.
 */
package app.brivilin.widgets;

import app.core.WidgetBitmaps;
import app.widget.SizedWidgetProvider;
import widget.WeeklyStats;
import app.widget.WidgetSize;
import app.widget.WidgetTheme;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import app.brivilin.R;

import kotlin.text.StringsKt;

import kotlin.collections.CollectionsKt;

import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WeeklyStatsWidgetProvider extends SizedWidgetProvider {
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
        int secondaryColor = theme.secondaryTextColor;
        String statsJson = prefs.getString("weeklyStats", null);
        WeeklyStats stats;
        if (statsJson != null && statsJson.length() != 0) {
            try {
                JSONObject object = new JSONObject(statsJson);
                JSONArray days = object.optJSONArray("days");
                List<Integer> minutesPerDay = new ArrayList<>(7);
                // Exactly seven entries are built. optInt yields 0 for missing or non-numeric
                // positions, and entries past index 6 are ignored.
                for (int i = 0; i < 7; i++) {
                    minutesPerDay.add(days != null ? days.optInt(i) : 0);
                }
                stats = new WeeklyStats(minutesPerDay, object.optInt("totalMinutes"), object.optInt("dailyAvgMinutes"),
                        object.optInt("trendPercent"));
            } catch (Exception e) {
                stats = WeeklyStats.EMPTY;
            }
        } else {
            stats = WeeklyStats.EMPTY;
        }
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_weekly_stats);
        SizedWidgetProvider.drawBackground(context, rv, size, theme);
        String title = context.getString(R.string.widget_weekly_title);
        SizedWidgetProvider.setPillContent(context, rv, theme, R.drawable.ic_widget_bar_chart, title);
        int totalMinutes = stats.totalMinutes;
        rv.setTextViewText(
                R.id.widget_ws_total,
                totalMinutes > 0
                        ? WidgetBitmaps.formatClockMinutes(context, totalMinutes, false)
                        : context.getString(R.string.widget_weekly_no_reading));
        // The placeholder text uses a smaller size than a real total.
        rv.setTextViewTextSize(R.id.widget_ws_total, TypedValue.COMPLEX_UNIT_SP, totalMinutes > 0 ? 22.0f : 14.0f);
        rv.setTextColor(R.id.widget_ws_total, theme.textColor);
        rv.setTextViewText(R.id.widget_ws_daily_avg,
                context.getString(R.string.widget_weekly_daily_avg, WidgetBitmaps.formatClockMinutes(context, stats.dailyAvgMinutes, false)));
        rv.setTextColor(R.id.widget_ws_daily_avg, secondaryColor);
        int trendPercent = stats.trendPercent;
        // The sign picks the string: 12 uses the up text with 12, -8 uses the down text with 8,
        // and 0 gives an empty string that hides the view below.
        String trendText = trendPercent > 0
                ? context.getString(R.string.widget_weekly_trend_up, trendPercent)
                : trendPercent < 0
                ? context.getString(R.string.widget_weekly_trend_down, -trendPercent)
                : "";
        rv.setTextViewText(R.id.widget_ws_trend_delta, trendText);
        rv.setViewVisibility(R.id.widget_ws_trend_delta, trendText.length() == 0 ? View.GONE : View.VISIBLE);
        rv.setTextColor(R.id.widget_ws_trend_delta, secondaryColor);
        // The chart takes 1.35 of 2.35 parts of the width left after 34 dp, so a 320 dp widget
        // gives about 164 dp; it is never narrower than 90 dp. Its height is the widget height
        // less 54 dp, at least 56 dp.
        float rightContentWidthDp = (size.widthDp - 34) * 1.35f / 2.35f;
        float barContentWidthDp = rightContentWidthDp < 90.0f ? 90.0f : rightContentWidthDp;
        float chartHeightDp = size.heightDp - 54;
        float barContentHeightDp = chartHeightDp < 56.0f ? 56.0f : chartHeightDp;
        String dayLabelsText = context.getString(R.string.widget_weekly_day_labels);
        // Splitting on commas gives one label per day; if there are fewer than seven, the
        // remaining days are drawn without a label.
        List<String> labels = StringsKt.split(dayLabelsText, new String[]{","}, false, 0);
        int widthPx = Math.max(1, (int) WidgetBitmaps.dpToPx(context, barContentWidthDp));
        int heightPx = Math.max(1, (int) WidgetBitmaps.dpToPx(context, barContentHeightDp));
        List<Integer> dailyMinutes = stats.dailyMinutes;
        int accent = theme.accentColor;
        // The pixel size is floored at 60 by 50, so the axis strip and the plot keep some room on
        // very small widgets.
        int bitmapWidth = Math.max(60, widthPx);
        int bitmapHeight = Math.max(50, heightPx);
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(secondaryColor);
        labelPaint.setTextSize(WidgetBitmaps.dpToPx(context, 8.5f));
        // The right strip is as wide as the text "00h" plus 4 dp, enough for a two-digit hour
        // label; the bottom 13 dp hold the day labels.
        float yAxisWidth = WidgetBitmaps.dpToPx(context, 4.0f) + labelPaint.measureText("00h");
        float xAxisHeight = WidgetBitmaps.dpToPx(context, 13.0f);
        float plotWidth = bitmapWidth - yAxisWidth;
        float plotHeight = bitmapHeight - xAxisHeight;
        Iterator<Integer> it = dailyMinutes.iterator();
        Integer rawMax;
        // This finds the largest daily value; an empty list gives null, which becomes 0 below.
        if (!it.hasNext()) {
            rawMax = null;
        } else {
            rawMax = it.next();
            while (it.hasNext()) {
                Integer next = it.next();
                if (rawMax.compareTo(next) < 0) {
                    rawMax = next;
                }
            }
        }
        int maxMinutes = rawMax != null ? rawMax.intValue() : 0;
        // the axis uses the smallest fitting step, or whole hours above the largest step
        int axisMaxMinutes = 180;
        if (maxMinutes > 0) {
            int[] buckets = {30, 60, 120, 180, 300, 600, 1200, 3000};
            axisMaxMinutes = 0;
            boolean fitsBucket = false;
            for (int currentBucket : buckets) {
                axisMaxMinutes = currentBucket;
                if (maxMinutes <= axisMaxMinutes) {
                    fitsBucket = true;
                    break;
                }
            }
            if (!fitsBucket) {
                axisMaxMinutes = ((maxMinutes + 59) / 60) * 60;
            }
        }
        float slotWidth = plotWidth / 7.0f;
        // Each bar takes 52 percent of its slot but at most 14 dp. A radius of half the width
        // gives the bars fully rounded ends.
        float barWidth = Math.min(slotWidth * 0.52f, WidgetBitmaps.dpToPx(context, 14.0f));
        Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float radius = barWidth / 2.0f;
        for (int i = 0; i < 7; i++) {
            float centerX = (i * slotWidth) + (slotWidth / 2.0f);
            float left = centerX - radius;
            float right = centerX + radius;
            // faint full-height track behind each bar
            barPaint.setColor((RangesKt.coerceIn((int) (0.1f * 255), 0, 255) << 24) | (accent & 0xFFFFFF));
            canvas.drawRoundRect(new RectF(left, 0.0f, right, plotHeight), radius, radius, barPaint);
            // getOrNull and the null check treat a missing day as zero, so a list shorter than
            // seven still renders.
            Integer minutes = (Integer) CollectionsKt.getOrNull(dailyMinutes, i);
            int minuteValue = minutes != null ? minutes.intValue() : 0;
            if (minuteValue > 0) {
                // A bar is never shorter than its own width, so 1 minute on a 180-minute axis
                // still shows as a round dot. The fraction is clamped to 0..1, so a bar never
                // rises past the top of the plot.
                float minHeight = barWidth;
                float filledFraction = RangesKt.coerceIn((float) minuteValue / axisMaxMinutes, 0.0f, 1.0f);
                float barTop = plotHeight - Math.max(filledFraction * plotHeight, minHeight);
                barPaint.setColor(accent);
                canvas.drawRoundRect(new RectF(left, barTop, right, plotHeight), radius, radius, barPaint);
            }
            String label = (String) CollectionsKt.getOrNull(labels, i);
            if (label == null) {
                label = "";
            }
            if (label.length() > 0) {
                // Each label is centered under its bar, with its baseline 3 dp above the bottom of
                // the bitmap.
                canvas.drawText(label, centerX - (labelPaint.measureText(label) / 2.0f), bitmapHeight - WidgetBitmaps.dpToPx(context, 3.0f), labelPaint);
            }
        }
        float textX = plotWidth + WidgetBitmaps.dpToPx(context, 3.0f);
        // The top label's baseline sits at the text size, placing it at the top edge. Steps under
        // an hour print in minutes ("30m") and the others in whole hours ("3h", "52h"). The "0"
        // baseline sits on the bottom of the plot.
        canvas.drawText(axisMaxMinutes < 60 ? axisMaxMinutes + "m" : (axisMaxMinutes / 60) + "h", textX, labelPaint.getTextSize(), labelPaint);
        canvas.drawText("0", textX, plotHeight, labelPaint);
        rv.setImageViewBitmap(R.id.widget_ws_chart, bitmap);
        rv.setOnClickPendingIntent(R.id.widget_root, buildDeeplinkIntent(context, "brivilin://open_page?page=statistics"));
        return rv;
    }
}
