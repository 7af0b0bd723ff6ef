/*
 * Stand-in for AChartEngine's CategorySeries (see org.achartengine.ChartFactory): holds the
 * values of a pie chart. Only the members the app calls.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {

    private final List<Double> mValues = new ArrayList<>();

    /**
     * The stand-in chart shows no title.
     */
    public CategorySeries(String title) {
    }

    public void add(double value) {
        mValues.add(value);
    }

    public void clear() {
        mValues.clear();
    }
}
