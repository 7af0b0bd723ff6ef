/*
 * Shows one authentication entry as a vertical, centered item, with an upper-cased title above a
 * circle holding its icon text.
 */
package biz.solvalor.winewoo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import biz.solvalor.kbcomponents.views.KBCircleView;
import biz.solvalor.kbcomponents.views.KBTextView;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.models.Authentication;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.authenticated_item)
public class AuthenticatedItemView extends LinearLayout {

    @ViewById(R.id.authenticated_item_title)
    KBTextView mTitle;

    @ViewById(R.id.authenticated_item_circle)
    KBCircleView mCircle;

    public AuthenticatedItemView(Context context) {
        super(context);
        initView();
    }

    public AuthenticatedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * A null authentication leaves the item unchanged. A null title keeps the previous title text
     * while the icon is still set. The child views must already be bound.
     */
    public void bind(Authentication authentication) {
        if (authentication != null) {
            String title = authentication.getTitle();
            if (title != null) {
                // For example, "sign in" is shown as "SIGN IN".
                mTitle.setText(title.toUpperCase());
            }

            mCircle.setText(authentication.getIcon());
        }
    }
}
