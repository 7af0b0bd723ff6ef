/*
 * Connects WineSheetFragment to the lifecycle and carries its launch parameters. FragmentBuilder_
 * writes the wine origin, wine id, vintage id and wineTTL date into the argument bundle under the
 * public key constants. In onCreate, init_ copies those values back into fields and fetches seven
 * beans, all before the parent onCreate runs. After the view exists, onViewChanged binds the list,
 * label, pager and action icons, sends each click to its handler and calls initAuthentication,
 * initMainFragment and init in that order. Alerts, loading toggles and Twitter results arriving
 * off the main thread are posted to it.
 */
package biz.solvalor.winewoo.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import biz.solvalor.kbcomponents.views.KBImageView;
import biz.solvalor.kbcomponents.views.KBTextView;
import biz.solvalor.kbcomponents.views.listview.KBListView;
import biz.solvalor.kbsocials.twitter.TwitterManager;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.adapters.AuthenticatedAdapter_;
import biz.solvalor.winewoo.database.DatabaseManager_;
import biz.solvalor.winewoo.managers.RegisterManager_;
import biz.solvalor.winewoo.managers.SyncManager_;
import biz.solvalor.winewoo.managers.WineManager_;
import biz.solvalor.winewoo.models.Module.ModuleType;
import biz.solvalor.winewoo.rest.RestProvider_;
import biz.solvalor.winewoo.trackers.TrackerManager_;

import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Date;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Injects the wine arguments and beans of WineSheetFragment, binds its list, label and action
 * icons, wires their clicks and moves UI calls to the main thread. Create it through builder().
 */
public final class WineSheetFragment_
    extends WineSheetFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys must match between FragmentBuilder_ and injectFragmentArguments_.
     */
    public static final String WINE_FROM_ARG = "wineFrom";
    public static final String WINE_ID_ARG = "wineId";
    public static final String VINTAGE_ID_ARG = "vintageId";
    public static final String WINE_TTL_ARG = "wineTTL";
    /**
     * The per-instance notifier that is made current during onCreate so init_ registers here, and
     * that onViewCreated fires.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Main-looper handler used by all four dispatching overrides below to move calls onto the UI
     * thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap comes before init_ so the registration reaches this notifier, and it is
        // reverted after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the arguments and beans are set when
        // WineSheetFragment.onCreate builds its Facebook manager.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups then return null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates wine_sheet_layout only when the parent supplies no view; attachToRoot is
            // false because the framework attaches it.
            contentView_ = inflater.inflate(R.layout.wine_sheet_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent tears down, so findViewById stops returning the old widgets.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are copied into fields before the beans are fetched. getArguments() is null
        // only when setArguments was never called, for example when the fragment is constructed
        // without the builder.
        injectFragmentArguments_();
        mRestProvider = RestProvider_.getInstance_(getActivity());
        mAdapter = AuthenticatedAdapter_.getInstance_(getActivity());
        mRegisterManager = RegisterManager_.getInstance_(getActivity());
        mWineManager = WineManager_.getInstance_(getActivity());
        mSyncManager = SyncManager_.getInstance_(getActivity());
        mTrackerManager = TrackerManager_.getInstance_(getActivity());
        // Every bean is taken from getActivity(), which requires the fragment to be attached
        // during onCreate.
        mDatabaseManager = DatabaseManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifies after the parent has run and contentView_ is set, so every id in onViewChanged
        // is searched in the inflated sheet.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the id is absent. The four click-bound fields are
        // null-checked before their listeners are set.
        listView = ((KBListView) hasViews.findViewById(R.id.wine_categories));
        mOptionsView = ((LinearLayout) hasViews.findViewById(R.id.shareMenu));
        bigLabelView = ((KBImageView) hasViews.findViewById(R.id.big_label_view));
        mFavoriteIcon = ((KBTextView) hasViews.findViewById(R.id.btn_favorites));
        mCellarIcon = ((KBTextView) hasViews.findViewById(R.id.btn_cellar));
        mNoteIcon = ((KBTextView) hasViews.findViewById(R.id.btn_note));
        mAuthenticatedView = ((ViewGroup) hasViews.findViewById(R.id.authenticated_view));
        mViewPager = ((ViewPager) hasViews.findViewById(R.id.authenticated_pager));
        mPageIndicators = ((CirclePageIndicator) hasViews.findViewById(R.id.authenticated_indicators));
        loadingContainer = ((FrameLayout) hasViews.findViewById(R.id.loading_container));
        loadingView = ((GoogleProgressBar) hasViews.findViewById(R.id.loadin_view));
        if (bigLabelView!= null) {
            bigLabelView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WineSheetFragment_.this.onBigLabelClicked();
                }
            });
        }
        if (mFavoriteIcon!= null) {
            mFavoriteIcon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WineSheetFragment_.this.onFavoriteClicked();
                }
            });
        }
        if (mCellarIcon!= null) {
            mCellarIcon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WineSheetFragment_.this.onCellarClicked();
                }
            });
        }
        if (mNoteIcon!= null) {
            mNoteIcon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WineSheetFragment_.this.onNoteClicked();
                }
            });
        }
        // The buttons without a field share one local for their lookups.
        View view = hasViews.findViewById(R.id.btn_options);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WineSheetFragment_.this.onOptionsClicked();
                }
            });
        }
        view = hasViews.findViewById(R.id.btn_share);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WineSheetFragment_.this.onShare();
                }
            });
        }
        view = hasViews.findViewById(R.id.btn_comments);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WineSheetFragment_.this.onCommentsClicked();
                }
            });
        }
        view = hasViews.findViewById(R.id.authenticated_btn);
        if (view!= null) {
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    WineSheetFragment_.this.onAuthentication();
                }
            });
        }
        // These run only after all views and click handlers are in place, in this fixed order.
        initAuthentication();
        initMainFragment();
        init();
    }

    /**
     * Keys that are absent leave the field at its current value.
     */
    private void injectFragmentArguments_() {
        // With no bundle at all, every field keeps the value it already had.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(WINE_FROM_ARG)) {
                // containsKey is true even for a key stored with null, so builder().wineFrom(null)
                // sets wineFrom to null rather than leaving it unchanged.
                wineFrom = ((ModuleType) args_.getSerializable(WINE_FROM_ARG));
            }
            if (args_.containsKey(WINE_ID_ARG)) {
                // Example: builder().wineId("42").build() stores "42" under "wineId", and when the
                // fragment is created this line sets wineId to "42".
                wineId = args_.getString(WINE_ID_ARG);
            }
            if (args_.containsKey(VINTAGE_ID_ARG)) {
                vintageId = args_.getString(VINTAGE_ID_ARG);
            }
            if (args_.containsKey(WINE_TTL_ARG)) {
                // Date has no typed Bundle getter, so it is stored as a Serializable and cast back
                // to Date here.
                wineTTL = ((Date) args_.getSerializable(WINE_TTL_ARG));
            }
        }
    }

    @Override
    public void showBasicAlert(final String title, final String message) {
        // On the main thread the parent runs directly; from any other thread it is posted and the
        // caller returns before the alert shows.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showBasicAlert(title, message);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    WineSheetFragment_.super.showBasicAlert(title, message);
                }
            });
        }
    }

    @Override
    public void triggerLoading(final boolean display) {
        // display is final, so the posted Runnable toggles the loader with the value the caller
        // passed.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.triggerLoading(display);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    WineSheetFragment_.super.triggerLoading(display);
                }
            });
        }
    }

    @Override
    public void onTwitterActionSucceeded(final TwitterManager.TwitterAction action) {
        // The parent always handles the result on the main thread: at once if called there,
        // otherwise later through handler_.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.onTwitterActionSucceeded(action);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    WineSheetFragment_.super.onTwitterActionSucceeded(action);
                }
            });
        }
    }

    @Override
    public void onTwitterActionFailed(final TwitterManager.TwitterAction action, final String error) {
        // action and error are final, so the queued Runnable delivers the same values after this
        // method has returned.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.onTwitterActionFailed(action, error);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    WineSheetFragment_.super.onTwitterActionFailed(action, error);
                }
            });
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, WineSheetFragment>
    {


        @Override
        public WineSheetFragment build() {
            // Returns the subclass so the injection in init_ runs. The builder's bundle becomes
            // the arguments that injectFragmentArguments_ reads.
            WineSheetFragment_ fragment_ = new WineSheetFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ wineFrom(ModuleType wineFrom) {
            // Each setter returns this for chaining. Calling one twice keeps only the last value,
            // because the bundle key is overwritten.
            args.putSerializable(WINE_FROM_ARG, wineFrom);
            return this;
        }

        public FragmentBuilder_ wineId(String wineId) {
            args.putString(WINE_ID_ARG, wineId);
            return this;
        }

        public FragmentBuilder_ vintageId(String vintageId) {
            args.putString(VINTAGE_ID_ARG, vintageId);
            return this;
        }

        public FragmentBuilder_ wineTTL(Date wineTTL) {
            // Stored as a Serializable, matching the getSerializable read and Date cast in
            // injectFragmentArguments_.
            args.putSerializable(WINE_TTL_ARG, wineTTL);
            return this;
        }

    }

}
