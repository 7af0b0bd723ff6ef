/*
 * Pie chart wrapper around an achartengine GraphicalView that is created once and shares this
 * view's CategorySeries and DefaultRenderer, so later changes to them show on the next redraw.
 * Callers refresh to empty the chart, call addData once per slice, then repaint; refresh alone
 * does not redraw.
 */
package biz.solvalor.winewoo.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class PieChartView extends FrameLayout {

    private GraphicalView mChart;

    private final CategorySeries mSeries = new CategorySeries("");

    private final DefaultRenderer mRenderer = new DefaultRenderer();

    public PieChartView(Context context) {
        super(context);
        initView();
    }

    public PieChartView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    private void initView() {
        configureRenderer();

        mChart = ChartFactory.getPieChartView(getContext(), mSeries, mRenderer);

        addView(mChart, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public void displayValues(boolean display) {
        // Takes effect only on the next repaint.
        mRenderer.setDisplayValues(display);
    }

    public void repaint() {
        mChart.repaint();
    }

    public void refresh() {
        mSeries.clear();
        mRenderer.removeAllRenderers();
    }


    /**
     * Each value gets its own series renderer in the same order, so the nth slice takes the nth
     * color; values are added as given, with no scaling.
     */
    public void addData(int value, int color) {
        mSeries.add(value);

        SimpleSeriesRenderer seriesRenderer = new SimpleSeriesRenderer();
        seriesRenderer.setColor(color);
        mRenderer.addSeriesRenderer(seriesRenderer);
    }

    private void configureRenderer() {
        mRenderer.setShowLegend(false);
        mRenderer.setShowLabels(false);
        mRenderer.setPanEnabled(false);
        mRenderer.setZoomEnabled(false);
        mRenderer.setAntialiasing(true);
        mRenderer.setDisplayValues(false);
        mRenderer.setScale(1.3f);
        // -90 degrees starts the first slice at the top instead of at three o'clock.
        mRenderer.setStartAngle(-90);
        mRenderer.setLabelsTextSize(20f);
        mRenderer.setLabelsColor(Color.WHITE);
    }
}
