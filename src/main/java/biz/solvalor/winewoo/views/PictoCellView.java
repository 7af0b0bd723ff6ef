/*
 * Two-column cell: bind builds one PictoHorizontalView per non-null picto and colors each circle
 * with circleColor. It adds the view to the left column at even list positions and to the right
 * column at odd ones. PictoCellView_ fills linearLeft and linearRight after inflation, so bind
 * only works on an instance built through it.
 */
package biz.solvalor.winewoo.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.models.Picto;

import java.io.IOException;
import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * PictoCellView
 *
 * Cell that lays out pictos alternately in a left and a right column.
 */
@EViewGroup(R.layout.picto_cell_view)
public class PictoCellView extends LinearLayout {

    @ViewById(R.id.col_linear_left)
	LinearLayout linearLeft;

    @ViewById(R.id.col_linear_right)
    LinearLayout linearRight;

    public PictoCellView(Context context) {
        super(context);
        initView();
    }

    public PictoCellView(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
    }

    /*
    * Public Access
    */
    public void bind(List<? extends Picto> pictos, int circleColor) {
        Context context = getContext();

        // pictos must not be null; an empty list adds nothing.
        if (!pictos.isEmpty()) {

            int position = 0;
            for(Picto picto : pictos){
                int index = position++;
                // Null entries still use up a position, so [a, null, b] puts both a and b in the
                // left column.
                if(null != picto) {
                    try {
                        // index is the picto's position in the list, also for equal duplicates:
                        // [a, b, a] gives 0, 1, 2.
                        Bitmap bitmapImage = picto.getPictoBitmap();
                        PictoHorizontalView pictoView = PictoHorizontalView_.build(context);

                        pictoView.bind(circleColor, picto.getName(), bitmapImage);

                        // Views are only appended, never removed, so binding the same cell twice
                        // shows each picto twice.
                        if (index % 2 == 0) {
                            linearLeft.addView(pictoView);
                        } else {
                            linearRight.addView(pictoView);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
