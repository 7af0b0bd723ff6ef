/*
 * Stand-in for AChartEngine's DefaultRenderer (see org.achartengine.ChartFactory): holds the
 * slice renderers. The stand-in chart draws the slices plainly, so the display settings are not
 * kept. Only the members the app and the stand-in chart call.
 */
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {

    private final List<SimpleSeriesRenderer> mRenderers = new ArrayList<>();

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        mRenderers.add(renderer);
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return mRenderers.get(index);
    }

    public void removeAllRenderers() {
        mRenderers.clear();
    }

    public void setShowLegend(boolean showLegend) {
    }

    public void setShowLabels(boolean showLabels) {
    }

    public void setPanEnabled(boolean enabled) {
    }

    public void setZoomEnabled(boolean enabled) {
    }

    public void setAntialiasing(boolean antialiasing) {
    }

    public void setDisplayValues(boolean display) {
    }

    public void setScale(float scale) {
    }

    public void setStartAngle(float startAngle) {
    }

    public void setLabelsTextSize(float textSize) {
    }

    public void setLabelsColor(int color) {
    }
}
