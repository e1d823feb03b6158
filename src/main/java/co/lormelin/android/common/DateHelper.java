package co.lormelin.android.common;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Class to manage formatting and comparing dates.
 */
public class DateHelper {

    /**
     * The trailing Z is a literal, and no zone is set on the format. Parsing and formatting
     * therefore both use the device's default time zone. A single shared instance serves every
     * DateHelper.
     */
    public static final SimpleDateFormat ISO8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    private long mDate;

    /**
     * Constructor for existing datetime
     *
     * @param date Long date in milliseconds
     */
    public DateHelper(long date) {
        this.mDate = date;
    }

    /**
     * Constructor for existing datetime
     *
     * @param iso8601 Date in ISO 8601 format
     */
    public DateHelper(String iso8601) {
        // If parsing fails, mDate stays 0 (the epoch) and the zone offset below is still applied.
        mDate = 0;

        try {
            mDate = ISO8601.parse(iso8601).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();

        TimeZone tz = TimeZone.getDefault();
        calendar.setTimeInMillis(mDate);
        // The default zone's offset at that instant is added. In a zone at UTC-5 this subtracts
        // 18,000,000 ms, and at UTC+2 it adds 7,200,000 ms.
        calendar.add(Calendar.MILLISECOND, tz.getOffset(calendar.getTimeInMillis()));
        mDate = calendar.getTime().getTime();
    }

    /**
     * Constructor for a given date
     *
     * @param year     int of year
     * @param month    int of month of year based from 0
     * @param dayMonth int of day of month based from 1
     */
    public DateHelper(int year, int month, int dayMonth) {
        // Calendar.getInstance() starts at the current moment. Hour, minute, second and
        // millisecond therefore keep today's values; only year, month and day are replaced.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayMonth);
        mDate = calendar.getTime().getTime();
    }

    /**
     * Get a timestamp of when the date was in "1 day ago"
     *
     * @return Relative time span of the date
     */
    public String getTimestamp() {
        return DateUtils.getRelativeTimeSpanString(mDate).toString();
    }

    /**
     * Get a pretty name of the date
     *
     * @return Date as weekday, month and day
     */
    public String getDateStamp() {
        // The English day and month names do not depend on the device locale, for example "Monday,
        // March 4".
        SimpleDateFormat formatter = new SimpleDateFormat("EEEE, MMMM d", Locale.US);
        return formatter.format(mDate);
    }

    public Date getDate() {
        return new Date(mDate);
    }

    /**
     * Get the date of this object as formatted according to ISO 8601
     *
     * @return ISO 8601 formatted date
     */
    public String getISO8601() {
        // Formats in UTC, on a copy of the shared format, so the literal Z it appends is true.
        SimpleDateFormat format = (SimpleDateFormat) ISO8601.clone();
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(mDate));
    }

    /**
     * Get the value for the day of the month
     *
     * @return Day of month based from 1
     */
    public int getDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mDate);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Get the value for the month of the year
     *
     * @return Month of year based from 0
     */
    public int getMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mDate);
        return calendar.get(Calendar.MONTH);
    }

    /**
     * Get the value for the year
     *
     * @return Year
     */
    public int getYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mDate);
        return calendar.get(Calendar.YEAR);
    }

    public long getDateLong() {
        return mDate;
    }

}
