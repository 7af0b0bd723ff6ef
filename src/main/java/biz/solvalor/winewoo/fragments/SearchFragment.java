/*
 * Runs the search screen, which switches between advanced search and camera scan. Picking one of
 * the two stacked previews goes through displaySearch, which records searchType, tints the overlay
 * and puts the matching child fragment in the container. The left overlay button slides the
 * previews back and drops that child when the slide ends. mSearchFragment holds the only child,
 * and the center and right buttons and analyseScan cast it to the class that matches searchType.
 * Focusing the text field switches to plain text search until back is pressed on it.
 */
package biz.solvalor.winewoo.fragments;

import android.animation.Animator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.solvalor.kbcomponents.utils.UIUtils;
import biz.solvalor.kbcomponents.views.KBCircleView;
import biz.solvalor.kbcomponents.views.KBEditText;
import biz.solvalor.winewoo.MainActivity;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.models.Module.ModuleType;
import biz.solvalor.winewoo.models.Wine;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FocusChange;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.search_layout)
public class SearchFragment extends SearchWineFragment implements KBEditText.IKBEditTextListener  {

    /**
     * Only updateSearch changes this; it is null before the first mode opens and after the
     * previews return.
     */
    private Fragment mSearchFragment;

    /**
     * Mode to open first; displaySearch overwrites it on each switch, so the center button and the
     * back key act on the current mode.
     */
    @FragmentArg
    ModuleType searchType;
    @ViewById(R.id.search_preview_scan)
    LinearLayout mScanPreview;
    @ViewById(R.id.search_preview_advanced_search)
    LinearLayout mAdvancedSearchPreview;
    @ViewById(R.id.search_preview_scan_name)
    TextView mScanPreviewName;
    @ViewById(R.id.search_preview_advanced_search_name)
    TextView mAdvancedSearchPreviewName;
    @ViewById(R.id.search_overlay)
    RelativeLayout mSearchOverlay;
    @ViewById(R.id.search_overlay_center)
    KBCircleView mCenterOverlayButton;
    @ViewById(R.id.search_overlay_right)
    KBCircleView mRightOverlayButton;
    @ViewById(R.id.search_overlay_left)
    KBCircleView mLeftOverlayButton;
    @ViewById(R.id.search_separator)
    View mSeparator;
    @ViewById(R.id.search_view_container)
    FrameLayout mSearchContainer;

    @AfterViews
    void init() {

        getActivity().setTitle(getString(R.string.search_title));

        mAdvancedSearchPreviewName.setText(getString(R.string.advanced_search_title).toUpperCase());
        mScanPreviewName.setText(getString(R.string.scan_title).toUpperCase());
        mSearchContainer.setVisibility(View.GONE);

        searchText.setEditTextListener(this);

        switch (searchType) {

            case ADVANCED_SEARCH:
                displaySearch(ModuleType.ADVANCED_SEARCH, false);
                break;

            case SCAN:
                displaySearch(ModuleType.SCAN, false);
                break;
        }
    }

    /**
     * The child must be the ScanFragment, as it is cast without a check. The camera reset and the
     * end of the center pulse come first. Then a non-empty id fetches that wine, a missing id with
     * an image shows the network error with that image, and neither shows that no wine was found.
     */
    public void analyseScan(String wineId, byte[] errorScanImage) {

        ScanFragment scanFragment = ((ScanFragment)mSearchFragment);
        scanFragment.resetCamera();
        animateOverlay(false);

        if (wineId != null && !wineId.isEmpty()) {

            Wine wine = new Wine();
            wine.setId(wineId);

            fetchWine(wine);

        } else {

            if (errorScanImage != null) {

                scanFragment.alertNetworkError(errorScanImage);

            } else {

                alertNoWineFound();
            }
        }
    }

    /**
     * One color tints the overlay and all three button labels; the right button shows only when
     * displayRight is set, which displaySearch does for scan.
     */
    private void updateOverlay(String iconText, int color, boolean displayRight){

        mSearchOverlay.setBackgroundColor(color);
        mLeftOverlayButton.setTextColor(color);
        mCenterOverlayButton.setTextColor(color);
        mRightOverlayButton.setTextColor(color);
        mCenterOverlayButton.setText(iconText);
        mRightOverlayButton.setVisibility(displayRight ? View.VISIBLE : View.GONE);
    }

    /**
     * Adding removes the old child in the same transaction, so the container never holds two;
     * removing clears mSearchFragment. The commit runs later, not before this returns.
     */
    private void updateSearch(Fragment fragment, boolean isAdding){

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        if (isAdding) {

            if (mSearchFragment != null) {

                transaction.remove(mSearchFragment);
            }

            mSearchFragment = fragment;
            transaction.add(R.id.search_container, fragment);

        } else {

            transaction.remove(fragment);
            mSearchFragment = null;
        }

        transaction.commit();
    }

    /**
     * The child is only replaced when it is not already of the wanted class, so choosing the same
     * mode again keeps it. The previews always hide, sliding only when animate is set.
     */
    private void displaySearch(ModuleType searchType, boolean animate){

        this.searchType = searchType;

        ((MainActivity) getActivity()).setModule(searchType);

        if (searchType == ModuleType.ADVANCED_SEARCH) {

            updateOverlay(getString(R.string.icon_menu_advanced_search), getResources().getColor(R.color.green), false);

            if (mSearchFragment == null || !(mSearchFragment instanceof AdvancedSearchFragment)) {

                updateSearch(AdvancedSearchFragment_.builder().build(), true);
            }

        } else if (searchType == ModuleType.SCAN) {

            updateOverlay(getString(R.string.icon_menu_scan), getResources().getColor(R.color.red), true);

            if (mSearchFragment == null || !(mSearchFragment instanceof ScanFragment)) {

                updateSearch(ScanFragment_.builder().build(), true);
            }
        }

        animatePreviews(false, animate);
    }

    /**
     * display true brings the previews back and fades the overlay out; false does the reverse. The
     * visibility changes live in the listener on the scan preview's animator, because the previews
     * are GONE while hidden.
     */
    private void animatePreviews(final boolean display, boolean animated) {

        int alpha = display ? 1 : 0;
        int duration = animated ? 500 : 0;
        float paddingBetweenPreviews = getResources().getDimension(R.dimen.search_separator_height);
        // Each preview takes half of the screen height left below the two title bars and the separator
        float heightPreviews = (UIUtils.getScreenHeight(getActivity()) - 2 * getResources().getDimension(R.dimen.title_bar_height) - paddingBetweenPreviews) / 2;

        mSearchOverlay.animate().setDuration(duration).alpha(display ? 0 : 1);
        mAdvancedSearchPreview.animate().alpha(alpha).setDuration(duration).y(display ? 0 : -heightPreviews);
        // With a screen height of 1920, title bars of 168 and a separator of 24, heightPreviews is
        // (1920 - 336 - 24) / 2 = 780. Shown, this preview sits at 780 + 24 = 804 under the
        // advanced one at 0; hidden, the advanced one moves to -780 and this one to 1584 minus the
        // overlay height.
        mScanPreview.animate().alpha(alpha).setDuration(duration).y(display ? heightPreviews + paddingBetweenPreviews : 2 * heightPreviews + paddingBetweenPreviews - mSearchOverlay.getHeight())
        .setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

                if (!display) {

                    mSeparator.setAlpha(0);

                } else {

                    mAdvancedSearchPreview.setVisibility(View.VISIBLE);
                    mScanPreview.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // The child is removed only after the previews cover it again. This nulls
                // mSearchFragment, so the next pick builds a new child.
                if (display) {

                    mSeparator.setAlpha(1);
                    animateOverlay(false);
                    updateSearch(mSearchFragment, false);

                } else {

                    mAdvancedSearchPreview.setVisibility(View.GONE);
                    mScanPreview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
    }

    /**
     * While isAnimating is true, all three buttons ignore clicks and the center one pulses; false
     * undoes both.
     */
    public void animateOverlay(boolean isAnimating) {

        mLeftOverlayButton.setClickable(!isAnimating);
        mCenterOverlayButton.setClickable(!isAnimating);
        mRightOverlayButton.setClickable(!isAnimating);

        if (isAnimating) {

            mCenterOverlayButton.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_out));

        } else {

            mCenterOverlayButton.clearAnimation();
        }
    }

    @Click(R.id.search_preview_advanced_search)
    void onAdvancedSearchPreviewClick() {

        displaySearch(ModuleType.ADVANCED_SEARCH, true);
    }

    @Click(R.id.search_preview_scan)
    void onScanPreviewClick() {

        displaySearch(ModuleType.SCAN, true);
    }

    @Click(R.id.search_overlay_left)
    void onLeftButtonClick(){

        animatePreviews(true, true);
    }

    /**
     * In scan mode the buttons stay locked and pulsing until analyseScan turns them off.
     */
    @Click(R.id.search_overlay_center)
    void onCenterButtonClick(){

        if (searchType == ModuleType.ADVANCED_SEARCH) {

            ((AdvancedSearchFragment) mSearchFragment).searchWines();

        } else if (searchType == ModuleType.SCAN) {

            animateOverlay(true);
            ((ScanFragment) mSearchFragment).scanImage();
        }
    }

    @Click(R.id.search_overlay_right)
    void onRightButtonClick(){

        ((ScanFragment) mSearchFragment).toggleFlash();
    }

    /**
     * Runs on every focus change of the field, gained or lost.
     */
    @FocusChange(R.id.search_edit_text)
    void onFocusChanged() {

        ((MainActivity) getActivity()).setModule(ModuleType.SEARCH);
        mSearchContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected String getIconPlaceholder() {

        return getString(R.string.icon_menu_search);
    }

    @Override
    public void onBackPressed(KBEditText editText, String text) {

        // Clearing focus fires onFocusChanged, which sets SEARCH and shows the container, so the
        // next two lines must come after it to undo that.
        editText.clearFocus();
        ((MainActivity) getActivity()).setModule(searchType);
        mSearchContainer.setVisibility(View.GONE);
    }
}
