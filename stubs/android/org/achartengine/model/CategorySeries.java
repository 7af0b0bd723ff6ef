/*
 * Stand-in for AChartEngine's CategorySeries (see org.achartengine.ChartFactory): holds the
 * values of a pie chart. Only the members the app and the stand-in chart call.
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

    public int getItemCount() {
        return mValues.size();
    }

    public double getValue(int index) {
        return mValues.get(index);
    }

    public void clear() {
        mValues.clear();
    }
}
