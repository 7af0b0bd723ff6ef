package com.evrara.apmlibrary.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.evrara.apmlibrary.utils.ApmUtils;

/**
 * <p>A <code>TextView</code> which automatically resizes its text size to fit on a single line.</p>
 *
 * @see android.widget.TextView
 */
public class TextViewFit extends TextView {
    /**
     * Default search precision in pixels: fitting stops once the low/high size range is narrower
     * than this.
     */
    private static final float THRESHOLD = 0.5f;
    private Paint paint;
    private float maxTextSize, minTextSize, precision;

    public TextViewFit(Context context) {
        super(context);
        init();
    }

    public TextViewFit(Context context, AttributeSet attrs) {
        super(context, attrs);
        ApmUtils.applyCustomFont(this, context, attrs);
        init();
    }

    public TextViewFit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ApmUtils.applyCustomFont(this, context, attrs);
        init();
    }

    /*
     * Re size the font so the specified text fits in the text box
     * assuming the text box is the specified width.
     */
    private float fitTextSize(Resources contextResources, String text, float textWidth, float textSizeLow, float textSizeHigh) {// Get the middle size.
        // Binary search on text size in pixels. Each call halves [low, high] until the range is
        // under precision, then returns the lower bound, so the result leans toward fitting. With
        // 0..32 and precision 0.5 it returns on the eighth call.
        float textSizeMiddle = (textSizeLow + textSizeHigh) / 2f;
        // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so all sizes here stay
        // in pixels.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                textSizeMiddle,
                contextResources.getDisplayMetrics()));
        // Check if the size is precise enough.
        if (textSizeHigh - textSizeLow < precision) {
            // Returns the lower bound, not the middle, so the text does not end up slightly too
            // wide.
            return textSizeLow;
        }
        // Measure the middle size.
        float middlePoint = paint.measureText(text);
        // If we need to go smaller.
        if (middlePoint > textWidth) {
            textSizeMiddle = fitTextSize(contextResources, text, textWidth, textSizeLow, textSizeMiddle);
            // Or larger.
        } else if (middlePoint < textWidth) {
            textSizeMiddle = fitTextSize(contextResources, text, textWidth, textSizeMiddle, textSizeHigh);
            // Or we found it.
        }
        // An exact width match also ends here with the middle size.
        return textSizeMiddle;
    }

    // Initialize private members.
    private void init() {
        // Minimum text size for this text view
        minTextSize = 8;
        // Max text size for this text view
        maxTextSize = getTextSize();
        precision = THRESHOLD;
        paint = new Paint();
    }

    // Resize text to be on a single line and fit it in the text view.
    private void fitTextToWidth(String text, int textWidth) {

        // Width is 0 before layout, for example when onTextChanged fires early, so nothing is
        // resized.
        if (textWidth <= 0) {
            return;
        }

        // target text width without padding
        final int targetWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
        // The search ceiling is maxTextSize, not the current size, so text can grow back after
        // being shrunk. The target width excludes horizontal padding.
        float textSizeHigh = maxTextSize;
        float textSizeLow = 0.0f;

        // Get the context resources.
        Context context = this.getContext();
        // Falls back to system resources if the view has no context.
        Resources contextResources = Resources.getSystem();
        if (context != null) {
            contextResources = context.getResources();
        }
        //No need to create a new paint, recycle the view one
        paint.set(this.getPaint());
        // Copies the view's paint (typeface, flags) so measurement matches drawing, then measures
        // at the maximum size.
        paint.setTextSize(textSizeHigh);

        // Check if text is longer than target width and adjust accordingly
        float textWidths = paint.measureText(text);

        float textSize;
        // Shrinks only when the text is too wide at maximum size. Text that fits keeps the
        // maximum.
        if (textWidths > targetWidth) {
            textSize = fitTextSize(contextResources, text, targetWidth, textSizeLow, textSizeHigh);
            // Clamps to minTextSize, so very long text may still overflow.
            textSize = textSize < minTextSize ? minTextSize : textSize;
        } else {
            textSize = textSizeHigh;
        }

        // Set the text size of the text view.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    public float getPrecision() {
        return precision;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        fitTextToWidth(getText().toString(), width);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldwidth, int oldheight) {
        super.onSizeChanged(width, height, oldwidth, oldheight);
        // Re-size the font so the specified text fits in the text box assuming the text box is the specified width.
        if (width != oldwidth) {
            // Refits only on a width change; height changes do not affect a single line.
            fitTextToWidth(getText().toString(), width);
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        // Re-size the font so the specified text fits in the text box assuming the text box is the specified width.
        fitTextToWidth(text.toString(), getWidth());
    }

    /**
     * New limits take effect only at the next measure, size change or text change.
     */
    public void setMaxTextSize(int maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public void setMinTextSize(int minTextSize) {
        this.minTextSize = minTextSize;
    }

    public void setPrecision(float precision) {
        this.precision = precision;
    }
}
