/*
 * Hides the soft keyboard through the system input method service, using a view's window token.
 */
package biz.solvalor.kbutils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * Hides the soft keyboard opened for the given view.
     */
    public static void dismissKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 means the keyboard is hidden even when the user opened it.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
