/*
 * Stand-in for AChartEngine's SimpleSeriesRenderer (see org.achartengine.ChartFactory): holds the
 * colour of one slice. Only the member the app calls.
 */
package org.achartengine.renderer;

public class SimpleSeriesRenderer {

    private int mColor;

    public void setColor(int color) {
        mColor = color;
    }
}
