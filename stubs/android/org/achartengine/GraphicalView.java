/*
 * Stand-in for AChartEngine's GraphicalView (see ChartFactory): a plain view that draws the pie,
 * one filled arc per value of the series, its sweep in proportion to the value, in the colour of
 * the matching slice renderer. Only the member the app calls.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class GraphicalView extends View {

    private final CategorySeries mSeries;
    private final DefaultRenderer mRenderer;

    GraphicalView(Context context, CategorySeries series, DefaultRenderer renderer) {
        super(context);
        mSeries = series;
        mRenderer = renderer;
    }

    public void repaint() {
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double total = 0;
        for (int i = 0; i < mSeries.getItemCount(); i++) {
            total += mSeries.getValue(i);
        }
        float size = Math.min(getWidth(), getHeight());
        RectF pie = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        float angle = 0;
        for (int i = 0; i < mSeries.getItemCount() && total > 0; i++) {
            float sweep = (float) (360 * mSeries.getValue(i) / total);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(mRenderer.getSeriesRendererAt(i).getColor());
            canvas.drawArc(pie, angle, sweep, true, paint);
            angle += sweep;
        }
    }
}
