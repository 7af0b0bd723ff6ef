/*
 * Connects NotationFragment to the Android fragment lifecycle. onCreate registers this object with
 * its own view-change notifier and fetches the REST provider. onCreateView keeps the root view
 * that findViewById searches. onViewCreated then fires the notifier, so onViewChanged can look up
 * every widget, attach the delete click and call initMainFragment and init. showBasicAlert and
 * triggerLoading may be called from any thread; when called off the main thread they are posted to
 * it.
 */
package biz.solvalor.winewoo.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.rest.RestProvider_;
import biz.solvalor.winewoo.views.MainItemView;
import biz.solvalor.winewoo.views.NotationItemView;
import biz.solvalor.winewoo.views.VintageHeaderView;

import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the rating sliders, the comment field and the delete button of NotationFragment.
 */
public final class NotationFragment_
    extends NotationFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Each instance has its own notifier. onCreate makes it the current one so that the
     * registration in init_ lands here, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so a Runnable posted from a worker thread always runs on the UI
     * thread, whichever thread created the fragment.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must happen before init_ and be undone after super.onCreate. Otherwise the
        // listener registration would go to whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so lookups in those
        // periods return null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to notation_layout only when the parent class supplies no view.
            // attachToRoot is false because the framework adds the returned view to the container
            // itself; the container only supplies layout parameters.
            contentView_ = inflater.inflate(R.layout.notation_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent runs, so findViewById reports no views once the hierarchy is
        // being torn down.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity() must be non-null here, which holds because onCreate runs while the
        // fragment is attached.
        mRestProvider = RestProvider_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, when contentView_ is already set, so the lookups in
        // onViewChanged find the inflated widgets.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the matching field null. Only mDeleteButton is null-checked below
        // before use.
        mScrollView = ((ScrollView) hasViews.findViewById(R.id.notation_scroll));
        mHeader = ((VintageHeaderView) hasViews.findViewById(R.id.vintage_header));
        mCommentTitle = ((MainItemView) hasViews.findViewById(R.id.notation_comment_title));
        mSliderQuality = ((NotationItemView) hasViews.findViewById(R.id.notation_slider_quality));
        mSliderRipeness = ((NotationItemView) hasViews.findViewById(R.id.notation_slider_ripeness));
        mSliderView = ((NotationItemView) hasViews.findViewById(R.id.notation_slider_view));
        mSliderSmell = ((NotationItemView) hasViews.findViewById(R.id.notation_slider_smell));
        mSliderTaste = ((NotationItemView) hasViews.findViewById(R.id.notation_slider_taste));
        mEditText = ((MaterialEditText) hasViews.findViewById(R.id.notation_text));
        mDeleteButton = ((Button) hasViews.findViewById(R.id.notation_delete));
        loadingContainer = ((FrameLayout) hasViews.findViewById(R.id.loading_container));
        loadingView = ((GoogleProgressBar) hasViews.findViewById(R.id.loadin_view));
        if (mDeleteButton!= null) {
            mDeleteButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NotationFragment_.this.onDelete();
                }
            });
        }
        // initMainFragment and init run only after every field is assigned and the delete click is
        // wired, so they can use the bound views. Keep this order.
        initMainFragment();
        init();
    }

    @Override
    public void showBasicAlert(final String title, final String message) {
        // On the main thread the parent runs synchronously. From any other thread the call is
        // queued and runs later, so the caller returns before the alert appears.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showBasicAlert(title, message);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    NotationFragment_.super.showBasicAlert(title, message);
                }
            });
        }
    }

    @Override
    public void triggerLoading(final boolean display) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // Same dispatch as showBasicAlert. display is final, so the queued Runnable applies
            // the value that was passed in even though it runs later.
            super.triggerLoading(display);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    NotationFragment_.super.triggerLoading(display);
                }
            });
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, NotationFragment>
    {


        @Override
        public NotationFragment build() {
            // args is the bundle filled through the builder. It becomes the fragment's arguments
            // before the fragment is handed out.
            NotationFragment_ fragment_ = new NotationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
