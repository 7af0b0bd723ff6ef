/*
 * Keeps a stack of child fragments in one container view, mirroring the child FragmentManager's
 * transactions in a list of tag and transaction-id entries whose index 0 is always the top. Push
 * and add commit a transaction and prepend an entry; back presses, popToFragment and clearStack
 * undo transactions and trim the list from the front so the two stay in step. Tags are the
 * fragment's class name plus the stack size at insertion, and lookups go through
 * findFragmentByTag. A listener and root fragment set before onCreate are wired in there, the root
 * being installed through resetTo without animations.
 */
package com.evrara.apmlibrary.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.fragment.model.BackStackEntry;

import java.util.ArrayList;

public class ChildFragmentStack extends BaseFragment {
    /**
     * Raw list of BackStackEntry, newest first, so removing index 0 drops the top fragment's
     * record.
     */
    private final ArrayList entries = new ArrayList();
    private FragmentManager.OnBackStackChangedListener backStackListener;
    private BaseFragment rootFragment;

    /**
     * Searches from the top down for the first entry whose fragment is an instance of
     * fragmentClass, pops the manager back to that transaction and drops the entries above it. It
     * returns that fragment whenever one matched, or null otherwise. With entries [C, B, A] and B
     * requested, i is 1, transactions above B are undone and one entry is removed.
     */
    public Fragment popToFragment(Class fragmentClass) {
        Fragment fragment = null;
        int entryToRemove = -1;

        for (int i = 0; i < this.entries.size(); ++i) {
            fragment = this.getChildFragmentManager().findFragmentByTag(((BackStackEntry) this.entries.get(i)).getTag());
            if (fragment != null && fragmentClass.isInstance(fragment)) {
                entryToRemove = i;
                break;
            }
        }

        // Flag 0 makes the pop non-inclusive, so the matched transaction stays and only those
        // above it are undone.
        // An entry added without the back stack has id -1, so everything on the back stack is
        // popped instead.
        int backStackId = entryToRemove >= 0 ? ((BackStackEntry) this.entries.get(entryToRemove)).getBackStackId() : -1;
        if (entryToRemove >= 0 && (backStackId >= 0
                ? this.getChildFragmentManager().popBackStackImmediate(backStackId, 0)
                : this.getChildFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE))) {
            // Only entries above the match are removed, and only when the pop reported a change;
            // the matched entry becomes the new top.
            for (int i = 0; i < entryToRemove; ++i) {
                this.entries.remove(0);
            }
        }

        return entryToRemove >= 0 ? fragment : null;
    }

    /**
     * Removes every listed fragment one transaction at a time, top first, with the given
     * animations, and empties the list; these removals are not put on the back stack.
     */
    public void clearStack(int enterAnimation, int exitAnimation, int popEnterAnimation, int popExitAnimation) {
        // The top entry is removed on each pass, so the count is taken once up front
        for (int i = 0, count = this.entries.size(); i < count; ++i) {
            Fragment fragment = this.getChildFragmentManager().findFragmentByTag(((BackStackEntry) this.entries.get(0)).getTag());
            FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
            transaction.setCustomAnimations(enterAnimation, exitAnimation, popEnterAnimation, popExitAnimation);
            transaction.remove(fragment);
            transaction.commit();
            this.entries.remove(0);
        }

    }

    public void setBackStackListener(FragmentManager.OnBackStackChangedListener listener) {
        this.backStackListener = listener;
    }

    public void setRootFragment(BaseFragment fragment) {
        this.rootFragment = fragment;
    }

    /**
     * Replaces the container's contents with fragment in a back-stack transaction, so a pop
     * restores the previous fragment; the commit id is kept for popToFragment.
     */
    public void pushFragment(BaseFragment fragment, int enterAnimation, int exitAnimation, int popEnterAnimation, int popExitAnimation) {
        // A fragment of class EarnsFragment pushed onto a stack of two entries gets the tag
        // EarnsFragment2.
        String tag = fragment.getClass().getSimpleName() + this.entries.size();
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(enterAnimation, exitAnimation, popEnterAnimation, popExitAnimation);
        transaction.addToBackStack(null);
        transaction.replace(R.id.FragmentContainer, fragment, tag);
        int transactionId = transaction.commit();
        BackStackEntry entry = new BackStackEntry(transactionId, tag);
        this.entries.add(0, entry);
    }

    @Override
    public boolean onBackPressed() {
        // A single remaining entry is the root, and an empty stack has nothing to pop. Returning
        // false lets the caller handle the press.
        if (this.entries.size() > 1) {
            // The top fragment gets the first chance to consume the press.
            BaseFragment fragment = this.getTopFragment();
            if (fragment != null && fragment.onBackPressed()) {
                return true;
            }

            // popBackStack runs asynchronously, while the entry is removed at once.
            this.getChildFragmentManager().popBackStack();
            if (this.entries.size() > 0) {
                this.entries.remove(0);
            }

            return true;
        } else {
            return false;
        }
    }

    public int getStackSize() {
        return this.entries.size();
    }

    /**
     * Adds fragment on top of the current ones without replacing them. The transaction goes on the
     * back stack only when the list already holds two or more entries, so the first two additions
     * get a negative id and are not undone by a system pop. The root from resetTo is one of these.
     */
    public void addFragment(BaseFragment fragment, int enterAnimation, int exitAnimation, int popEnterAnimation, int popExitAnimation) {
        String tag = fragment.getClass().getSimpleName() + this.entries.size();
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(enterAnimation, exitAnimation, popEnterAnimation, popExitAnimation);
        if (this.entries.size() > 1) {
            transaction.addToBackStack(null);
        }

        transaction.add(R.id.FragmentContainer, fragment, tag);
        int transactionId = transaction.commit();
        BackStackEntry entry = new BackStackEntry(transactionId, tag);
        this.entries.add(0, entry);
    }

    /**
     * Returns null on an empty stack or when the top tag no longer maps to a fragment.
     */
    public BaseFragment getTopFragment() {
        return this.entries.size() > 0 ? (BaseFragment) this.getChildFragmentManager().findFragmentByTag(((BackStackEntry) this.entries.get(0)).getTag()) : null;
    }

    /**
     * Clears with the given animations, then adds fragment as the sole entry, which is therefore
     * not on the back stack.
     */
    public void resetTo(BaseFragment fragment, int enterAnimation, int exitAnimation, int popEnterAnimation, int popExitAnimation) {
        this.clearStack(enterAnimation, exitAnimation, popEnterAnimation, popExitAnimation);
        this.addFragment(fragment, enterAnimation, exitAnimation, popEnterAnimation, popExitAnimation);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Without a container there is nothing to attach to, so no view is inflated.
        return container == null ? null : inflater.inflate(R.layout.apm_f_container, container, false);
    }

    /**
     * Both setters only take effect when called before this runs; values set later are stored but
     * not applied here.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.backStackListener != null) {
            this.getChildFragmentManager().addOnBackStackChangedListener(this.backStackListener);
        }

        if (this.rootFragment != null) {
            this.resetTo(this.rootFragment, 0, 0, 0, 0);
        }

    }
}
