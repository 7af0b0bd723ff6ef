/*
 * Shows one list row for a criterion, with a picto, a title and a tick. The first bind has two
 * modes. A plain criterion shows its name, its picto tinted with the given color when it can be
 * decoded, and a tick only when selected. A criterion with an interpro value shows that value with
 * a grey arrow instead. The second bind handles plain text rows and changes only the title and
 * tick.
 */
package biz.solvalor.winewoo.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.solvalor.kbcomponents.views.KBTextView;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.models.Criterion;

import java.io.IOException;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.criterion_view)
public class CriterionView extends RelativeLayout {

    @ViewById(R.id.criterion_picto)
    ImageView mIcon;

    @ViewById(R.id.criterion_title)
    TextView mTitle;

    @ViewById(R.id.criterion_tick)
    KBTextView mTick;


    public CriterionView(Context context) {
        super(context);
        initView();
    }

    public CriterionView(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);
        initView();
    }

    private void initView() {
        setBackgroundResource(R.drawable.row_background_wine);
    }

    /**
     * The mode is chosen by getInterpro: null means a plain, selectable row, and any value means
     * an arrow row. A null criterion leaves the row unchanged.
     */
    public void bind(Criterion criterion, int pictoColor, boolean isSelected) {
        if (criterion != null) {
            if (criterion.getInterpro() == null) {
                mTitle.setText(criterion.getName());

                if (criterion.getPicto() != null) {
                    try {
                        // Decoding can throw IOException, in which case the picto is hidden rather
                        // than left stale.
                        Bitmap picto = criterion.getPictoBitmap();

                        mIcon.setVisibility(VISIBLE);
                        mIcon.setImageBitmap(picto);
                        // Tints the picto with the caller's color.
                        mIcon.setColorFilter(pictoColor);

                    } catch (IOException e) {
                        mIcon.setVisibility(GONE);
                    }
                } else {
                    mIcon.setVisibility(GONE);
                }
                // INVISIBLE rather than GONE keeps the tick's space reserved when unselected.
                mTick.setVisibility(isSelected ? VISIBLE : INVISIBLE);
            } else {
                mTitle.setText(criterion.getInterpro());
                mIcon.setVisibility(GONE);
                // The tick view is reused to show a right-arrow glyph in grey, and it is always
                // visible in this mode.
                mTick.setText(getResources().getString(R.string.icon_arrow_right));
                mTick.setTextColor(getResources().getColor(R.color.grey));
                mTick.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Sets only the title and tick; the picto keeps whatever state an earlier bind left.
     */
    public void bind(String sub, boolean isSelected) {

        mTitle.setText(sub);
        mTick.setVisibility(isSelected ? VISIBLE : INVISIBLE);
    }
}
