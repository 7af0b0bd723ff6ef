/*
 * Shows up to three flavor pictograms side by side, or a placeholder icon when the list is empty.
 * Each shown flavor becomes a PictoVerticalView built in code, tinted with a colour chosen by its
 * position, and added to pictosLayout.
 */
package biz.solvalor.winewoo.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.models.Flavor;
import biz.solvalor.winewoo.utils.ColorUtils;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.flavor_summary)
public class FlavorSummaryView extends LinearLayout {

    @ViewById(R.id.flavor_unavailable_icon)
    PictoVerticalView emptyFlavorIcon;

    @ViewById(R.id.pictos_layout)
    LinearLayout pictosLayout;

    public FlavorSummaryView(Context context) {
        super(context);
        initView();
    }

    public FlavorSummaryView(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);
        initView();
    }

    /**
     * Both constructors call this, so the layout is always vertical.
     */
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
    }
    
    
    public void bind(final List<Flavor> flavors) {
        // flavors must not be null; only emptiness is checked.
        if (!flavors.isEmpty()) {
            emptyFlavorIcon.setVisibility(View.GONE);
            final Context ctx = getContext();
            // Example: five flavors leave the first three; three or fewer are used as given.
            final List<Flavor> cutList = flavors.size() > 3 ? flavors.subList(0, 3) : flavors;

            for (final Flavor f : cutList) {


                try {
                    Bitmap picto = f.getPictoBitmap();
                    PictoVerticalView pvv = PictoVerticalView_.build(ctx);

                    // The position gives the colour index, so the pictos get indexes 0, 1 and 2.
                    pvv.bind(ColorUtils.peekWineColor(ctx, cutList.indexOf(f)), f.getName(), picto);
                    pictosLayout.addView(pvv);


                } catch (IOException ioe) {
                    // A flavor whose picture fails to load is skipped, and the others are still
                    // added.
                    ioe.printStackTrace();
                }

                
            }
        }
        else {
            emptyFlavorIcon.setVisibility(View.VISIBLE);
        }
    }
}
