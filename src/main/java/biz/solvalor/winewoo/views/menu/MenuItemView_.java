package biz.solvalor.winewoo.views.menu;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import biz.solvalor.kbcomponents.views.KBTextView;
import biz.solvalor.winewoo.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates menu_item into this view, reads the two resting colours and assigns the four row
 * views.
 */
public final class MenuItemView_
    extends MenuItemView
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MenuItemView_(Context context) {
        super(context);
        init_();
    }

    public MenuItemView_(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);
        init_();
    }

    /**
     * A row built in code never gets onFinishInflate from an inflater, so it is called here.
     */
    public static MenuItemView build(Context context) {
        MenuItemView_ instance = new MenuItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag inflates menu_item only once, even when the framework also calls this.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.menu_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers with this view's own notifier, then restores the previous static one.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = this.getContext().getResources();
        blackColor = resources_.getColor(R.color.black);
        greyColor = resources_.getColor(R.color.grey);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static MenuItemView build(Context context, AttributeSet attrsSet) {
        MenuItemView_ instance = new MenuItemView_(context, attrsSet);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mIcon = ((KBTextView) hasViews.findViewById(R.id.menu_cell_icon));
        mTitle = ((TextView) hasViews.findViewById(R.id.menu_cell_title));
        mText = ((TextView) hasViews.findViewById(R.id.menu_cell_text));
        mSeparator = hasViews.findViewById(R.id.menu_separator);
    }

}
