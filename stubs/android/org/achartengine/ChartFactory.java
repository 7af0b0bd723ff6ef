/*
 * Stand-in for AChartEngine's ChartFactory: the library is not served on Maven Central. A chart
 * renderer, so the stand-in's chart is a plain view drawing the pie. Only the member the app calls.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class ChartFactory {

    public static GraphicalView getPieChartView(Context context, CategorySeries dataset, DefaultRenderer renderer) {
        return new GraphicalView(context, dataset, renderer);
    }
}
