package biz.solvalor.kbcomponents.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;

public class UIUtils {

    // 2015-01-01T00:00:00Z: ids counted in seconds from here stay positive ints for 68 years.
    private static final long ID_EPOCH_MILLIS = 1420070400000L;

    private static final String LAST_ID_KEY = "lastGeneratedId";

    /**
     * A positive id that no earlier call returned, in this run or an earlier one, so it can key
     * stored rows. It is the current second, or the last id plus one when several are asked for
     * within a second; the last id is kept in the preferences, so a restart goes on from it.
     */
    public static synchronized int generateViewId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(UIUtils.class.getName(), Context.MODE_PRIVATE);
        int now = (int) ((System.currentTimeMillis() - ID_EPOCH_MILLIS) / 1000L);
        int id = Math.max(preferences.getInt(LAST_ID_KEY, 0) + 1, now);
        preferences.edit().putInt(LAST_ID_KEY, id).commit();
        return id;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float pxFromDp(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
