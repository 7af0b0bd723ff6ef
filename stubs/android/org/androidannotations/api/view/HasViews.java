/*
 * Stand-in for androidannotations-api 3.3.2's HasViews. From API 26 View.findViewById is
 * "final <T extends View> T findViewById(int)", which the jar's "View findViewById(int)" can't
 * be implemented against; this copy declares the generic form so that the committed and
 * hand-written `_` view classes compile against android-all 15. It comes before the jar.
 */
package org.androidannotations.api.view;

import android.view.View;

public interface HasViews {

    <T extends View> T findViewById(int id);
}
