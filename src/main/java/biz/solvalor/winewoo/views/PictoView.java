/*
 * Base for circle-and-title views: the attribute constructor reads the PictoView styleable into
 * private fields. Once the subclass has bound pictoTitle and pictoCircle, init pushes those values
 * into the KBCircleView and the title. The bind overloads later recolor and retitle the picto and
 * give the circle either a bitmap or an icon string drawn in the winewoo font. Every setter writes
 * to the child views directly, so none of them may be called before the views are bound.
 */
package biz.solvalor.winewoo.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.solvalor.kbcomponents.utils.UIUtils;
import biz.solvalor.kbcomponents.views.KBCircleView;
import biz.solvalor.winewoo.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * PictoView
 *
 * Base view made of a colored circle (with a text or a bitmap) and a title.
 */
@EViewGroup
public abstract class PictoView extends LinearLayout {
    /*
     * Layout elements
     */
    @ViewById(R.id.picto_title)
    TextView pictoTitle;

    @ViewById(R.id.picto_circle)
    KBCircleView pictoCircle;

    /*
     * Attributes
     */
    private String mTitle;

    private String mCircleText;

    private int mCircleColor;

    private float mCircleSize;

    private int mCircleTextColor;

    private String mCircleTextFont;
    
    private float mCircleTextSize;

    /**
     * No attributes are read here, so init later uses the dp fallbacks for both sizes, color int 0
     * for the circle and text colors, and no title or icon text.
     */
    public PictoView(Context context) {
        super(context);
    }

    public PictoView(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);

        TypedArray typedArray = context.obtainStyledAttributes(attrsSet, R.styleable.PictoView);
        // Only attributes actually set in XML are visited, so an unset attribute keeps its field's
        // Java default (null or 0), not the defaults passed to getColor and getDimension below.
        int N = typedArray.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = typedArray.getIndex(i);
            // Indexes within the PictoView styleable
            switch (attr) {
                case 0:
                    mTitle = typedArray.getString(attr);
                    break;

                case 1:
                    mCircleColor = typedArray.getColor(attr, getResources().getColor(R.color.white));
                    break;

                case 2:
                    mCircleSize = typedArray.getDimension(attr, 30.0f);
                    break;

                case 3:
                    mCircleText = typedArray.getString(attr);
                    break;

                case 4:
                    mCircleTextFont = typedArray.getString(attr);
                    break;

                case 5:
                    mCircleTextColor = typedArray.getColor(attr, getResources().getColor(R.color.black));
                    break;

                case 6:
                    mCircleTextSize = typedArray.getDimension(attr, 20.0f);
                    break;
            }
        }

        typedArray.recycle();
    }

    @AfterViews
    void init() {
        setTitle(mTitle);
        setIcon(mCircleText);
        setColor(mCircleColor);
        setTextColor(mCircleTextColor);
        // A size of 0 means the attribute was absent; for example, a circle with no size attribute
        // gets 30dp converted to pixels.
        if (mCircleSize > 0) {
            setSize(mCircleSize);
        } else {
            setSize(UIUtils.pxFromDp(getContext(), 30.0f));
        }
        if (mCircleTextSize > 0) {
            setTextSize(mCircleTextSize);
        } else {
            setTextSize(UIUtils.pxFromDp(getContext(), 20.0f));
        }
        // A null font leaves the circle's current font in place.
        if (mCircleTextFont != null) {
            setTextFont(mCircleTextFont);
        }
    }

    void setTitle(String title) {
        pictoTitle.setText(title);
    }

    void setIcon(String icon) {
        pictoCircle.setText(icon);
    }

    void setColor(int color) {
        pictoCircle.setCircleColor(color);
    }

    void setSize(float size) {
        pictoCircle.setCircleSize(size);
    }

    void setTextColor(int color) {
        pictoCircle.setTextColor(color);
    }
    
    void setTextSize(float size) {
        pictoCircle.setTextSize(size);
    }
    
    void setTextFont(String font) {
        pictoCircle.setTextFont(font);
    }
    
    /**
     * Only the color, title and bitmap change; the text, text color, font and size keep what init
     * or an earlier bind set.
     */
    void bind(int circleColor, String title, Bitmap icon) {
        updatePicto(circleColor, title);
        pictoCircle.setBitmap(icon);
    }

    void bind(int circleColor, String title, String icon) {
        // The icon text defaults to the white color resource.
        bind(circleColor, title, icon, getResources().getColor(R.color.white));
    }

    void bind(int circleColor, String title, String icon, int iconColor) {
        updatePicto(circleColor, title);
        setIcon(icon);
        setTextColor(iconColor);
        setTextFont("winewoo");
        setTextSize(getResources().getDimension(R.dimen.flavor_picto_icon));
    }
    
    private void updatePicto(int circleColor, String title) {
        setColor(circleColor);
        setTitle(title);
    }
}
