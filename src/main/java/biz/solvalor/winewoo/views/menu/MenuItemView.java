/*
 * A navigation menu row that shows a Module's icon, title and optional text, with an optional
 * separator below. Each text view gets a ColorStateList whose pressed and activated entries use
 * the module's color and whose enabled entry uses a per-part default. The row therefore takes on
 * the module color when it is touched or selected.
 */
package biz.solvalor.winewoo.views.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.solvalor.kbcomponents.views.KBTextView;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.models.Module;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

@EViewGroup(R.layout.menu_item)
public class MenuItemView extends RelativeLayout {

    @ViewById(R.id.menu_cell_icon)
    KBTextView mIcon;

    @ViewById(R.id.menu_cell_title)
    TextView mTitle;

    @ViewById(R.id.menu_cell_text)
    TextView mText;

    @ViewById(R.id.menu_separator)
    View mSeparator;

    @ColorRes(R.color.black)
    int blackColor;

    @ColorRes(R.color.grey)
    int greyColor;

    public MenuItemView(Context context) {
        super(context);
        initView();
    }

    public MenuItemView(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);
        initView();
    }

    private void initView() {
        setBackgroundResource(R.drawable.row_background_wine);
    }

    public void bind(Module module) {
        // A null module leaves the row unchanged, keeping whatever an earlier bind set.
        if (module != null) {
            int color = module.getColor();
            mIcon.setText(module.getIcon());
            // The icon's idle color comes from the module, while the title and text fall back to
            // the black and grey resources.
            mIcon.setTextColor(getStateColors(module.getIconColor(), color));
            mTitle.setText(module.getTitle());
            mTitle.setTextColor(getStateColors(blackColor, color));
            String text = module.getText();
            mText.setText(text);
            mText.setTextColor(getStateColors(greyColor, color));
            // Null or empty text hides the line with GONE so it takes no space.
            mText.setVisibility(text != null && !text.isEmpty() ? VISIBLE : GONE);
            mSeparator.setVisibility(module.isDisplaySeparator() ? VISIBLE : GONE);
        }
    }

    /**
     * The first state set that matches wins, so a pressed row shows selectedColor even though it
     * is also enabled. The order pressed, activated, enabled must be kept, or the enabled entry
     * would mask the highlight.
     */
    private ColorStateList getStateColors(int defaultColor, int selectedColor) {
        return new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_activated},
                new int[]{android.R.attr.state_enabled}
        }, new int[]{
                selectedColor,
                selectedColor,
                defaultColor
        });
    }
}
