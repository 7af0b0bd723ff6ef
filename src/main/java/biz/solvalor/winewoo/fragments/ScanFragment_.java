/*
 * Connects ScanFragment to the fragment lifecycle. onCreate registers with its own view-change
 * notifier and obtains the wine and database managers. onCreateView keeps the root view, inflating
 * scan_layout when the parent supplies none. onViewCreated triggers onViewChanged, which binds the
 * scan view and then calls init. Instances are made through builder().build().
 */
package biz.solvalor.winewoo.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.solvalor.kbcomponents.views.KBScanView;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.database.DatabaseManager_;
import biz.solvalor.winewoo.managers.WineManager_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the camera view and injects the beans. Not a MainFragment, so nothing is posted to the
 * main thread here.
 */
public final class ScanFragment_
    extends ScanFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in before init_ so the registration lands on this fragment's notifier, then
        // restored once super.onCreate has returned.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null while no view exists, that is before onCreateView or after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.scan_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mWineManager = WineManager_.getInstance_(getActivity());
        // Both beans come from getActivity(), so this relies on onCreate running while the
        // fragment is attached.
        mDatabaseManager = DatabaseManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after contentView_ is set in onCreateView, so onViewChanged can find scan_view
        // through findViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mScanView = ((KBScanView) hasViews.findViewById(R.id.scan_view));
        // init runs after mScanView is assigned. That field is null if the inflated layout has no
        // scan_view.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ScanFragment>
    {


        @Override
        public ScanFragment build() {
            ScanFragment_ fragment_ = new ScanFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
