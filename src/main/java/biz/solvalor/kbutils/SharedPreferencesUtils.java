package biz.solvalor.kbutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All properties share one file, "KBPreferences", so names from different callers share one
 * namespace.
 */
public class SharedPreferencesUtils {
    private static final String kPreferencesName = "KBPreferences";

    /**
     * Reads the SharedPreferences string for "name". Will return null if no such string exists.
     *
     * @param context The current context.
     * @param name    The ID for the property to read.
     */
    public static String readProperty(Context context, String name) {
        return getSharedPreferences(context).getString(name, null);
    }

    /**
     * Stores a string in the "KBPreferences".
     *
     * @param context The current context.
     * @param name    The name or ID of the preference.
     * @param s       The string to store with the name.
     */
    public static void writeProperty(Context context, String name, String s) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(name, s);
        // apply() updates memory at once and writes to disk asynchronously, reporting no failure.
        editor.apply();
    }

    /**
     * Removes a string in the "KBPreferences".
     *
     * @param context The current context.
     * @param name    The name or ID of the preference.
     */
    public static void removeProperty(Context context, String name) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.remove(name);
        // The removal is asynchronous like writes, and removing an absent name does nothing.
        editor.apply();
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(kPreferencesName, Context.MODE_PRIVATE);
    }
}
