/*
 * Subclass that inflates R.layout.search_wine_item into itself, assigns each injected view field
 * by id, and routes btn_remove taps to removeClicked. Instances come from build, which inflates
 * immediately; before onFinishInflate runs, every view field is null and bind would fail.
 */
package biz.solvalor.winewoo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.solvalor.kbcomponents.views.KBTextView;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.views.winesheet.WineLabelView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchWineItemView_ extends SearchWineItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated and the fields are filled only once, even if onFinishInflate
     * is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SearchWineItemView_(Context context) {
        super(context);
        init_();
    }

    public SearchWineItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static SearchWineItemView build(Context context) {
        SearchWineItemView_ instance = new SearchWineItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.search_wine_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this view's notifier the current one, so the registration goes to it.
        // The previous notifier is then restored for any enclosing component.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static SearchWineItemView build(Context context, AttributeSet attrs) {
        SearchWineItemView_ instance = new SearchWineItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        btn_remove = ((KBTextView) hasViews.findViewById(R.id.btn_remove));
        // Assigned without a cast because the field is declared as a plain View.
        mWineSeparator = hasViews.findViewById(R.id.mWineSeparator);
        wineNameView = ((TextView) hasViews.findViewById(R.id.wineNameView));
        favoriteIcon = ((KBTextView) hasViews.findViewById(R.id.favorite_icon));
        producerView = ((TextView) hasViews.findViewById(R.id.producerView));
        locationView = ((TextView) hasViews.findViewById(R.id.locationView));
        cellarIcon = ((KBTextView) hasViews.findViewById(R.id.cellar_icon));
        labelView = ((WineLabelView) hasViews.findViewById(R.id.labelView));
        colorView = ((ImageView) hasViews.findViewById(R.id.colorView));
        // The tap handler is attached only when the layout actually contains btn_remove.
        if (btn_remove != null) {
            btn_remove.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The qualified this is needed because, inside the anonymous listener, plain
                    // this refers to the OnClickListener.
                    SearchWineItemView_.this.removeClicked();
                }
            });
        }
    }

}
