package unnamed;

import android.content.Context;
import android.icu.text.DateFormat;
import android.icu.util.ChineseCalendar;

import java.util.Date;
import java.util.Locale;

/**
 * Today's date and its notes in the Chinese (lunar) calendar, taken from the platform's ICU
 * calendar: the primary note is the lunar month and day, the secondary one the year's name in
 * the sixty-year cycle. The notes are empty until load() runs.
 */
public class CalendarInfo {

    private final Date date;
    private String primaryNote = "";
    private String secondaryNote = "";

    public CalendarInfo(Context context) {
        this.date = new Date();
    }

    public void load() {
        ChineseCalendar calendar = new ChineseCalendar(date);
        primaryNote = DateFormat.getInstanceForSkeleton(calendar, "MMMd", Locale.CHINESE).format(date);
        secondaryNote = DateFormat.getInstanceForSkeleton(calendar, "U", Locale.CHINESE).format(date);
    }

    public Date getDate() {
        return date;
    }

    public String getPrimaryNote() {
        return primaryNote;
    }

    public String getSecondaryNote() {
        return secondaryNote;
    }
}
