/*
 * Shows a vertical, centered tile on a semi-transparent black background, with an icon glyph above
 * a title. Both strings can come from XML attributes. The attribute constructor stores them in
 * fields because the child views are not bound yet. init runs once the views are bound and pushes
 * the stored strings into the two text views.
 */
package biz.solvalor.winewoo.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.solvalor.kbcomponents.views.KBTextView;
import biz.solvalor.winewoo.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.action_view)
public class ActionView extends LinearLayout {

    @ViewById(R.id.action_icon)
    KBTextView mActionIcon;

    @ViewById(R.id.action_title)
    TextView mActionTitle;

    private String mIcon;
    private String mTitle;

    public ActionView(Context context) {
        super(context);
        // This constructor reads no attributes, so mIcon and mTitle stay null and init gives both
        // views null text until setIcon or setTitle is called.
        initView();
    }

    public ActionView(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);
        initView();

        TypedArray attributes = context.obtainStyledAttributes(attrsSet, R.styleable.ActionView);

        // Only attributes actually set in XML are visited, so an unset icon or title stays null.
        for (int i = 0, count = attributes.getIndexCount(); i < count; i++) {
            int attr = attributes.getIndex(i);
            // Styleable index 0 is the icon, 1 is the title
            switch (attr) {
                case 0:
                    mIcon  = attributes.getString(attr);
                    break;

                case 1:
                    mTitle = attributes.getString(attr);
                    break;
            }
        }

        // Releases the TypedArray once its values have been copied into the fields.
        attributes.recycle();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.semi_black_transparency));
        setGravity(Gravity.CENTER);
    }

    /**
     * Must run only after the child views are bound; called earlier, setIcon and setTitle would
     * hit null view fields.
     */
    @AfterViews
    void init() {
        setIcon(mIcon);
        setTitle(mTitle);
    }

    void setIcon(String icon) {
        mActionIcon.setText(icon);
    }

    void setTitle(String title) {
        mActionTitle.setText(title);
    }

}
