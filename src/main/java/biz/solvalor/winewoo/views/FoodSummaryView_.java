/*
 * Builds a FoodSummaryView from the food_summary layout and fills its three child fields. The
 * constructors register the instance with a notifier of its own. onFinishInflate inflates only
 * once and then fires that notifier, so onViewChanged looks up each field by id. The build methods
 * call onFinishInflate themselves, since views created in code never receive it from an inflater.
 */
package biz.solvalor.winewoo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.solvalor.kbcomponents.views.KBTextView;
import biz.solvalor.winewoo.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FoodSummaryView_
    extends FoodSummaryView
    implements HasViews, OnViewChangedListener
{
    /**
     * Makes inflation happen at most once, however often onFinishInflate is called.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FoodSummaryView_(Context context) {
        super(context);
        init_();
    }

    public FoodSummaryView_(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);
        init_();
    }

    /**
     * Returns a view with its children already inflated, so bind can be called straight away.
     */
    public static FoodSummaryView build(Context context) {
        FoodSummaryView_ instance = new FoodSummaryView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Inflation comes before notifying, because onViewChanged finds views by id among the
        // inflated children.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.food_summary, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to this instance's notifier; the previous global notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);

        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static FoodSummaryView build(Context context, AttributeSet attrsSet) {
        FoodSummaryView_ instance = new FoodSummaryView_(context, attrsSet);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only field lookups happen here; the background tint is applied later, in bind.
        foodEmptyIcon = ((KBTextView) hasViews.findViewById(R.id.food_unavailable_icon));
        foodPictos = ((LinearLayout) hasViews.findViewById(R.id.food_sum_pictos));
        foodTitle = ((TextView) hasViews.findViewById(R.id.food_type));
    }
}
