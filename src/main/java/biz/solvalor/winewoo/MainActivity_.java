/*
 * Drives MainActivity's startup and view binding. onCreate makes this activity's notifier current,
 * injects the beans and calls initServices, runs MainActivity.onCreate, restores the previous
 * notifier and then sets activity_main. Every setContentView overload fires the notifier, whose
 * onViewChanged looks up the views, attaches the two menu button listeners and calls init.
 * triggerLoading and loadModule hand their MainActivity versions to the main looper through
 * handler_.
 */
package biz.solvalor.winewoo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import biz.solvalor.kbcomponents.views.KBTextView;
import biz.solvalor.kbproviders.gcm.KBGcmProvider_;
import biz.solvalor.kbproviders.location.LocationProvider_;
import biz.solvalor.winewoo.models.Module.ModuleType;
import biz.solvalor.winewoo.rest.RestProvider_;
import biz.solvalor.winewoo.rest.TokenProvider_;
import biz.solvalor.winewoo.trackers.TrackerManager_;
import biz.solvalor.winewoo.views.TitleBarView;

import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The launcher activity. It injects MainActivity's beans before onCreate, sets activity_main as
 * the content view, binds the drawer and title bar views and posts the @UiThread methods.
 */
public final class MainActivity_
    extends MainActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered while it is the current notifier; during onCreate that is
     * this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread calls
     * triggerLoading or loadModule.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in init_ attach to onViewChangedNotifier_
        // rather than to whatever notifier was current.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Beans and initServices come before MainActivity.onCreate, the content view after it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restored before setContentView, so views or beans created later register with the
        // previous notifier; this activity's listener stays registered.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_main);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mTrackerManager = TrackerManager_.getInstance_(this);
        mRestProvider = RestProvider_.getInstance_(this);
        mGcmProvider = KBGcmProvider_.getInstance_(this);
        mLocationProvider = LocationProvider_.getInstance_(this);
        mTokenProvider = TokenProvider_.getInstance_(this);
        initServices();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the layout is set lets onViewChanged find the views; each further
        // setContentView call rebinds them and runs init again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Declared with HasViews' erasure; it overrides Activity's generic findViewById.
     */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the layout lacks the id, and a view of another type makes
        // the cast throw ClassCastException.
        mDrawerView = ((DrawerLayout) hasViews.findViewById(R.id.drawer_layout));
        mTitleBarView = ((TitleBarView) hasViews.findViewById(R.id.title_bar_layout));
        mTitleBar = ((View) hasViews.findViewById(R.id.common_title_bar));
        mMenuLeftButton = ((KBTextView) hasViews.findViewById(R.id.menu_left_button));
        mMenuRightButton = ((KBTextView) hasViews.findViewById(R.id.menu_right_button));
        mWineBar = ((View) hasViews.findViewById(R.id.whine_sheet_menu));
        mLoadingContainer = ((FrameLayout) hasViews.findViewById(R.id.loading_container));
        mLoadingView = ((GoogleProgressBar) hasViews.findViewById(R.id.loadin_view));
        // The null checks let a layout without a menu button load with no listener instead of
        // crashing.
        if (mMenuLeftButton!= null) {
            mMenuLeftButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.onMenuLeftButtonClicked();
                }
            });
        }
        if (mMenuRightButton!= null) {
            mMenuRightButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MainActivity_.this.onMenuRightButtonClicked();
                }
            });
        }
        // Runs last, after every field above is bound and both listeners are attached.
        init();
    }

    @Override
    public void triggerLoading(final boolean isLoading) {
        // Always posted, even from the main thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.triggerLoading(isLoading);
            }
        });
    }

    @Override
    public void loadModule(final ModuleType moduleType) {
        // Also posted every time: the call returns before the module loads, and posted loads run
        // in the order they were posted.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MainActivity_.super.loadModule(moduleType);
            }
        });
    }

}
