/*
 * Binds the hour, minute, AM/PM and date TextViews of a clock layout, applies fonts and text
 * color, and sends clicks to the clock or calendar app. Views missing from the layout are replaced
 * by detached TextViews, so later updates need no null checks. The owner calls updateTime on each
 * tick. Cached hour, minute, year and day values skip text writes when nothing shown has changed.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.TextView;

import com.norbelor.launcher.component.themes.theme.model.local.Theme;

import java.text.DateFormat;

import launcher.samsung.galaxy.s7.edge.s8.theme.R;

public class ClockViewHolder implements View.OnClickListener {

    private Context context;

    // current hour
    private int lastHour = -1;

    // current minute
    private int lastMinute = -1;

    // current year
    private int lastYear;

    // current day
    private int lastYearDay;

    /**
     * Tracks which label amPmText shows; it starts true because the constructor writes "AM".
     */
    private boolean amPmShown = true;

    // hour
    private TextView hourText;

    // minute
    private TextView minuteText;

    // am and pm
    private TextView amPmText;

    // current date
    private TextView dateText;

    // date display format
    private DateFormat dateFormat;

    public ClockViewHolder(View parent) {
        context = parent.getContext();
        dateFormat = new DateFormatter(context.getString(R.string.a4l));
        hourText = (TextView) parent.findViewById(R.id.me);
        minuteText = (TextView) parent.findViewById(R.id.mf);
        amPmText = (TextView) parent.findViewById(R.id.mg);
        dateText = (TextView) parent.findViewById(R.id.mh);
        if (hourText == null) {
            hourText = new TextView(context);
        }
        if (minuteText == null) {
            minuteText = new TextView(context);
        }
        if (amPmText == null) {
            amPmText = new TextView(context);
        }
        if (dateText == null) {
            dateText = new TextView(context);
        }

        boolean shouldInitTypeFace = true;
        Theme theme = Theme.getCurrentTheme(context);
        // A font file from the current theme takes priority; the bundled font in bold is used only
        // when no theme font loads.
        if (theme != null && theme.getFontFile() != null) {
            Typeface tf = Typeface.createFromFile(theme.getFontFile());
            if (tf != null) {
                hourText.setTypeface(tf);
                minuteText.setTypeface(tf);
                shouldInitTypeFace = false;
            }

        }

        if (shouldInitTypeFace) {
            hourText.setTypeface(FontLoader.loadTypeface(context.getApplicationContext(), getFontPath()), Typeface.BOLD);
            minuteText.setTypeface(FontLoader.loadTypeface(context.getApplicationContext(), getFontPath()), Typeface.BOLD);
        }
        amPmText.setText("AM");
        // Software layers are applied only when CompatUtils asks for them and the platform is
        // ICE_CREAM_SANDWICH or newer.
        if (CompatUtils.needsSoftwareLayer()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                DrawingCacheHelper.setLayerType(hourText, View.LAYER_TYPE_SOFTWARE);
                DrawingCacheHelper.setLayerType(minuteText, View.LAYER_TYPE_SOFTWARE);
                DrawingCacheHelper.setLayerType(amPmText, View.LAYER_TYPE_SOFTWARE);

            }
        }

        hourText.setOnClickListener(this);
        minuteText.setOnClickListener(this);
        dateText.setOnClickListener(this);
        amPmText.setOnClickListener(this);

        applyTheme(AppFlags.colorTint);
    }

    public void applyTheme(ColorTint colorTint) {
        int color;
        if (colorTint == null) {
            // With no tint, white is used unless the icon text color is exactly black, in which
            // case black is used.
            color = IconSizeHelper.getIconTextColor(context) != Color.BLACK ? Color.WHITE : Color.BLACK;
        } else {
            color = colorTint.getColor();
        }
        hourText.setTextColor(color);
        minuteText.setTextColor(color);
        amPmText.setTextColor(color);
        dateText.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        if (hourText == v || minuteText == v || amPmText == v) {
            ClockActions.openClock(context);
        } else if (dateText == v) {
            DateHelper.openCalendar(context);
        }
    }

    /**
     * update time, distinguish time and date
     * @param time
     */
    public void updateTime(Time time) {
        updateHourMinute(time);
        updateDate(time);
    }

    /**
     * update hour and minute
     * @param time
     */
    private void updateHourMinute(Time time) {
        boolean is24Hour = android.text.format.DateFormat.is24HourFormat(context);

        int hour = time.hour;
        int minute = time.minute;

        if (!is24Hour) {
            amPmText.setVisibility(View.VISIBLE);

            // The label is rewritten only when the morning or afternoon half changes.
            if (hour < 12) {
                if (!amPmShown) {
                    amPmText.setText("AM");
                    amPmShown = true;
                }
            } else {
                if (amPmShown) {
                    amPmText.setText("PM");
                    amPmShown = false;
                }
            }

            // 12-hour conversion: 0 becomes 12, 13 becomes 1, and 12 stays 12 with PM, so 15:05
            // shows "03:" and "05" with PM.
            if (hour == 0) {
                hour = 12;
            } else if (hour > 12) {
                hour -= 12;
            }
        } else {
            amPmText.setVisibility(View.GONE);
        }

        // The cache holds the converted hour, so a switch between 12- and 24-hour format forces a
        // rewrite whenever the shown digits differ.
        if (lastHour != hour || lastMinute != minute) {
            lastHour = hour;
            lastMinute = minute;
            String h = formatTwoDigits(hour);
            String m = formatTwoDigits(minute);
            hourText.setText(h + ":");
            minuteText.setText(m);
        }
    }

    /**
     * formatting time, eg: 01, 02,...,10,11,...
     * @param time
     */
    private String formatTwoDigits(int time) {
        // Pads single digits, for example 7 becomes "07"; values of 10 and above are left as they
        // are.
        return time < 10 ? "0" + time : String.valueOf(time);
    }

    /**
     * update date
     * @param time
     */
    private void updateDate(Time time) {
        int y = time.year;
        int yd = time.yearDay;
        // The date is rebuilt only when the year or the day of the year changes.
        if (y != lastYear || yd != lastYearDay) {
            lastYear = y;
            lastYearDay = yd;

            String chineseCalendar = "";
            CalendarInfo calendarInfo = null;
            try {
                // The cache is updated before this point, so if CalendarInfo fails to construct,
                // the date text stays as it was until the next day change.
                calendarInfo = new CalendarInfo(context);
            } catch (Throwable e) {
                return;
            }

            // Only in a Chinese locale is the primary note appended after a space, or else the
            // secondary note.
            if (LocaleUtils.isChineseLocale(context)) {
                calendarInfo.load();
                if (!TextUtils.isEmpty(calendarInfo.getPrimaryNote())) {
                    chineseCalendar = calendarInfo.getPrimaryNote();
                } else if (!TextUtils.isEmpty(calendarInfo.getSecondaryNote())) {
                    chineseCalendar = calendarInfo.getSecondaryNote();
                }
            }

            dateText.setText(
                    dateFormat.format(calendarInfo.getDate())
                            + (TextUtils.isEmpty(chineseCalendar) ? "" : " " + chineseCalendar)
            );
        }
    }

    public static String getFontPath() {
        return "fonts/DINPro-Light.ttf";
    }
}
