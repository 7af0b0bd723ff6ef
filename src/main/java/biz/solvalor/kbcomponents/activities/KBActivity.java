package biz.solvalor.kbcomponents.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Base activity that shows its screens as support fragments. The current fragment is the one in
 * the container used by the latest prepareFragmentTransaction call.
 */
public abstract class KBActivity extends FragmentActivity {

    private int mContainerId;

    /**
     * Pops every back stack entry at once, so the fragment that was shown before the first entry
     * is current again when this returns.
     */
    public void clearBackstack() {
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * The fragment now in the container of the latest transaction, or null. A transaction that is
     * still pending is not seen yet.
     */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(mContainerId);
    }

    public int getFragmentCount() {
        return getSupportFragmentManager().getBackStackEntryCount();
    }

    /**
     * Replaces the content of the container with the fragment. A transition of 0 keeps the
     * default. The commit allows state loss, because callers run from posted and network
     * callbacks.
     */
    protected void prepareFragmentTransaction(Fragment fragment, int containerId, int transition, String tag, boolean addToBackStack) {
        mContainerId = containerId;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment, tag);
        if (transition != 0) {
            transaction.setTransition(transition);
        }
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }
}
