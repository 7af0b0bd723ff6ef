/*
 * Adds menu list binding, colour and manager injection, and row-click forwarding on top of
 * MenuFragment. onCreate resolves seven colour resources and injects the wine manager, menu
 * adapter and database manager before the superclass runs, and registers this object with its own
 * notifier. After the view is created, onViewChanged binds mListView, sets its item click listener
 * and calls init. The class has no handler and does no thread dispatch.
 */
package biz.solvalor.winewoo.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.adapters.MenuAdapter_;
import biz.solvalor.winewoo.database.DatabaseManager_;
import biz.solvalor.winewoo.managers.WineManager_;
import biz.solvalor.winewoo.models.Module;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Binds the menu list, injects the beans and colours, and forwards row clicks to MenuFragment.
 */
public final class MenuFragment_
    extends MenuFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Only this fragment's own view creation triggers its onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current during init_ and super.onCreate so the registration targets
        // it; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Without a live view, mListView would be bound to null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the menu layout only when the superclass supplies no view, leaving attaching it
        // to the fragment manager.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.menu_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root stops lookups from returning views that have been torn down.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getActivity().getResources();
        // Each colour resource is resolved once into a packed ARGB int, before super.onCreate
        // runs.
        redColor = resources_.getColor(R.color.red);
        blueColor = resources_.getColor(R.color.blue);
        greyColor = resources_.getColor(R.color.grey);
        greenColor = resources_.getColor(R.color.green);
        brownColor = resources_.getColor(R.color.brown);
        pinkColor = resources_.getColor(R.color.pink);
        yellowColor = resources_.getColor(R.color.yellow);
        // The manager and adapter fields are filled before the superclass onCreate can use them.
        mWineManager = WineManager_.getInstance_(getActivity());
        mAdapter = MenuAdapter_.getInstance_(getActivity());
        mDatabaseManager = DatabaseManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds mListView only after super.onViewCreated has returned.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mListView = ((ListView) hasViews.findViewById(R.id.menu_list_view));
        // The null check means a layout without menu_list_view gets no click handling instead of
        // crashing.
        if (mListView!= null) {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The menu adapter's items are Module rows.
                    MenuFragment_.this.onModuleClick(((Module) parent.getAdapter().getItem(position)));
                }
            });
        }
        // init runs after the click listener is already attached.
        init();
    }

    /**
     * Collects arguments and applies them to a fresh instance in build().
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MenuFragment>
    {


        @Override
        public MenuFragment build() {
            MenuFragment_ fragment_ = new MenuFragment_();
            // The bundle is attached before the fragment is added to any manager.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
