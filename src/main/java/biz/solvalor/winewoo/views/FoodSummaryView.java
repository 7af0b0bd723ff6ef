/*
 * Shows a titled food card: bind tints its rounded background, sets the title and lays out up to
 * three pictogram images in equal-width slots. A placeholder icon replaces the slots when there
 * are no pictos.
 */
package biz.solvalor.winewoo.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.solvalor.kbcomponents.views.KBTextView;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.models.Picto;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.food_summary)
public class FoodSummaryView extends RelativeLayout {

    @ViewById(R.id.food_type)
    TextView foodTitle;

    @ViewById(R.id.food_unavailable_icon)
    KBTextView foodEmptyIcon;

    @ViewById(R.id.food_sum_pictos)
    LinearLayout foodPictos;

    public FoodSummaryView(Context context) {
        super(context);
    }

    public FoodSummaryView(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);
    }

    public void bind(String title, List<? extends Picto> pictos, int bckColor) {

        // Requires the view's own background to be a GradientDrawable; the cast fails otherwise.
        GradientDrawable gd = (GradientDrawable)getBackground();
        gd.setColor(bckColor);

        foodTitle.setText(title);

        // Null and empty lists both show the placeholder icon.
        if (pictos != null && !pictos.isEmpty()) {
            foodEmptyIcon.setVisibility(GONE);

            // Example: five pictos leave the first three.
            final List<? extends Picto> cutList = pictos.size() > 3 ? pictos.subList(0, 3) : pictos;

            for (Picto f : cutList) {
                try {
                    Bitmap img = f.getPictoBitmap();
                    ImageView iv = new ImageView(getContext());
                    iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    iv.setImageBitmap(img);
                    // Zero width with weight 1 gives each image an equal share; two images get
                    // half the row each.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            0, LayoutParams.MATCH_PARENT, 1);
                    foodPictos.addView(iv, lp);


                } catch (IOException ioe) {
                    // A picto whose bitmap fails to load leaves no slot, so the others share the
                    // row.
                    ioe.printStackTrace();
                }
            }
        }
        else {
            foodEmptyIcon.setVisibility(VISIBLE);
        }

    }
}
