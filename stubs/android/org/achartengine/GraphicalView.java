/*
 * Stand-in for AChartEngine's GraphicalView (see ChartFactory): a plain view that draws nothing.
 * Only the member the app calls.
 */
package org.achartengine;

import android.content.Context;
import android.view.View;

public class GraphicalView extends View {

    GraphicalView(Context context) {
        super(context);
    }

    public void repaint() {
        postInvalidate();
    }
}
