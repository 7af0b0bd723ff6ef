/*
 * Stand-in for AChartEngine's SimpleSeriesRenderer (see org.achartengine.ChartFactory): holds the
 * colour of one slice. Only the members the app and the stand-in chart call.
 */
package org.achartengine.renderer;

public class SimpleSeriesRenderer {

    private int mColor;

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }
}
