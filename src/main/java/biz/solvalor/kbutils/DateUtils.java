package biz.solvalor.kbutils;

import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Locale;

public class DateUtils {
    /**
     * @param seconds Valid timestamp in seconds
     * @param dateFormat String, example \e "EEE, d MMM yyyy HH:mm:ss Z"
     * @return String representing a date
     */
    public static String getDate(long seconds, String dateFormat) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        // Seconds are scaled to milliseconds, so 90 becomes 90000; inputs above Long.MAX_VALUE /
        // 1000 overflow.
        cal.setTimeInMillis(seconds * 1000);
        return DateFormat.format(dateFormat, cal).toString();
    }
}
