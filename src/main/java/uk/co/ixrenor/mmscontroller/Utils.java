package uk.co.ixrenor.mmscontroller;

import android.content.Context;
import android.preference.PreferenceManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date helpers for the API's lease data, and the machine type saved by the control screen.
 */
public class Utils {

    /**
     * Reads the API's lease_expiry text, such as "2027-03-05", as midnight of that day. Text that is
     * not such a date gives null.
     */
    public static Calendar getCalendarFromString(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.UK).parse(date));
            return calendar;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The date as the lease dialog shows it, such as "5 March 2027".
     */
    public static String getHumanDateFromCalendar(Calendar calendar) {
        return new SimpleDateFormat("d MMMM yyyy", Locale.UK).format(calendar.getTime());
    }

    /**
     * The machine type code (17, 18, 22, 25 or 26) that the control screen saved from location 04,
     * or 0 before any was read.
     */
    public static int getMachineType(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString(Message.MACHINE_TYPE, "0"));
    }
}
