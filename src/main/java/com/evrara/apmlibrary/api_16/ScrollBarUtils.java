package com.evrara.apmlibrary.api_16;

import android.content.Context;
import android.view.View;

/**
 * Object to adapt the width of the scrollbar according to the density of the screen<br>
 * Only works on Jelly Bean devices or more.
 */
public class ScrollBarUtils {

    /**
     * Setup the size of the scroll bar to fit the size provided in parameter to the density of the screen.
     *
     * @param view  The view which states the width of the scroll bars.
     * @param context   Application Context.
     * @param size  Size of the scroll bar (dp).
     */
    public static void setScrollBarSizeDp(View view, Context context, int size){
        // Converts dp to pixels and truncates: 4 dp at density 1.5 gives 6 px, 3 dp gives 4 px
        // (4.5 truncated).
        view.setScrollBarSize((int) (size*context.getResources().getDisplayMetrics().density));
    }
}
