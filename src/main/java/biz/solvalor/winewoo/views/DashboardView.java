/*
 * Shows one dashboard tile with a title, a picture, a picto in a circle and an optional text. A
 * single color drives both the picto text and, unless a background drawable is given, the tile
 * background. setPictureUrl loads the picture separately from bind.
 */
package biz.solvalor.winewoo.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.solvalor.kbcomponents.views.KBCircleView;
import biz.solvalor.kbcomponents.views.KBImageView;
import biz.solvalor.winewoo.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.dashboard_view)
public class DashboardView extends RelativeLayout {

    @ViewById(R.id.dashboard_title)
    TextView mTitle;

    @ViewById(R.id.dashboard_picture)
    KBImageView mPicture;

    @ViewById(R.id.dashboard_picto)
    KBCircleView mPicto;

    @ViewById(R.id.dashboard_text)
    TextView mText;

    public DashboardView(Context context) {
        super(context);
    }

    public DashboardView(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);
    }

    /**
     * Delegates the loading to KBImageView; the view must be bound first.
     */
    public void setPictureUrl(String pictureUrl) {
        mPicture.loadImage(pictureUrl);
    }

    /**
     * Passes no drawable, so the picto color also fills the background.
     */
    public void bind(String picto, String title, Spannable text, int pictoColor) {
        bind(picto, title, text, pictoColor, null);
    }

    public void bind(String picto, String title, Spannable text, int pictoColor, Drawable backgroundDrawable) {
        // A given drawable takes precedence over the color background; the picto text is colored
        // either way.
        if(backgroundDrawable != null) {
            setBackgroundDrawable(backgroundDrawable);
        } else {
            setBackgroundColor(pictoColor);
        }

        mPicto.setText(picto);
        mPicto.setTextColor(pictoColor);

        // A null title keeps the previous title text. Otherwise it is shown upper-cased, for
        // example "cellar" as "CELLAR".
        if (title != null) {
            mTitle.setText(title.toUpperCase());
        }

        mText.setText(text);
        // A null text removes the text view from the layout with GONE; any non-null text shows it.
        mText.setVisibility(text != null ? VISIBLE : GONE);
    }

}
