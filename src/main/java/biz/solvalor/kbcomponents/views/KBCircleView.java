package biz.solvalor.kbcomponents.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import biz.solvalor.kbcomponents.R;
import biz.solvalor.kbcomponents.utils.UIUtils;

/**
 * A filled circle centred in the view, with a bitmap and a one-line text (often an icon-font
 * glyph) centred on it. The circle size is its diameter in pixels; with none set the circle fills
 * the smaller side of the view. Every value can be set in XML or in code.
 */
public class KBCircleView extends View {

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF mBitmapRect = new RectF();
    private float mCircleSize;
    private String mText;
    private Bitmap mBitmap;

    public KBCircleView(Context context) {
        super(context);
        init();
    }

    public KBCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KBCircleView);
        setCircleColor(typedArray.getColor(R.styleable.KBCircleView_circleColor, Color.WHITE));
        setCircleSize(typedArray.getDimension(R.styleable.KBCircleView_circleSize, 0));
        setText(typedArray.getString(R.styleable.KBCircleView_circleText));
        setTextColor(typedArray.getColor(R.styleable.KBCircleView_circleTextColor, Color.BLACK));
        setTextSize(typedArray.getDimension(R.styleable.KBCircleView_circleTextSize, mTextPaint.getTextSize()));
        String font = typedArray.getString(R.styleable.KBCircleView_circleTextFont);
        typedArray.recycle();
        if (font != null) {
            setTextFont(font);
        }
    }

    private void init() {
        mCirclePaint.setColor(Color.WHITE);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(UIUtils.pxFromDp(getContext(), 20.0f));
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    public void setTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
    }

    /**
     * The size is in pixels.
     */
    public void setTextSize(float size) {
        mTextPaint.setTextSize(size);
        invalidate();
    }

    /**
     * The font "assets/fonts/[name].ttf".
     */
    public void setTextFont(String name) {
        mTextPaint.setTypeface(KBTextView.getFont(getContext(), name));
        invalidate();
    }

    public void setCircleColor(int color) {
        mCirclePaint.setColor(color);
        invalidate();
    }

    /**
     * The diameter in pixels.
     */
    public void setCircleSize(float size) {
        mCircleSize = size;
        requestLayout();
        invalidate();
    }

    /**
     * Drawn inside the circle, under the text. Null removes it.
     */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mCircleSize > 0) {
            // A wrap_content side takes the circle's diameter.
            int size = (int) Math.ceil(mCircleSize);
            setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = mCircleSize > 0 ? mCircleSize / 2f : Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, mCirclePaint);

        if (mBitmap != null) {
            // The bitmap is fitted in the square inscribed in the circle, keeping its proportions.
            float half = radius / (float) Math.sqrt(2);
            float scale = 2 * half / Math.max(mBitmap.getWidth(), mBitmap.getHeight());
            float halfWidth = mBitmap.getWidth() * scale / 2f;
            float halfHeight = mBitmap.getHeight() * scale / 2f;
            mBitmapRect.set(cx - halfWidth, cy - halfHeight, cx + halfWidth, cy + halfHeight);
            canvas.drawBitmap(mBitmap, null, mBitmapRect, mBitmapPaint);
        }

        if (mText != null) {
            // The baseline is placed so that the text is centred vertically on the circle.
            float baseline = cy - (mTextPaint.ascent() + mTextPaint.descent()) / 2f;
            canvas.drawText(mText, cx, baseline, mTextPaint);
        }
    }
}
