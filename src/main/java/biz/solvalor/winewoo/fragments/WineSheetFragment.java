/*
 * Shows one wine's sheet. It loads the wine given by the wineId and vintageId arguments in one of
 * two ways: through WineManager.loadWine for the history, favorite, cellar and wines modules, or
 * through a server fetch that also records a history entry. It then builds a sectioned list from a
 * WineDecorator and WineSheetAdapter. A sliding options menu drives the favorite, cellar, note,
 * comment and share actions; favorite and cellar changes go to the server, then to SyncManager,
 * the icon colors and the adapter headers. Section changes, notation and comments are handed to
 * the host activity, and the time since the last resume is reported to TrackerManager on destroy.
 */
package biz.solvalor.winewoo.fragments;

import android.animation.Animator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import biz.solvalor.kbcomponents.utils.UIUtils;
import biz.solvalor.kbcomponents.views.KBImageView;
import biz.solvalor.kbcomponents.views.KBTextView;
import biz.solvalor.kbcomponents.views.listview.KBListView;
import biz.solvalor.kbcomponents.views.listview.KBListViewSectionListener;
import biz.solvalor.kbproviders.location.LocationProvider;
import biz.solvalor.kbsocials.facebook.FacebookManager;
import biz.solvalor.kbsocials.facebook.FacebookPostData;
import biz.solvalor.kbsocials.twitter.TwitterManager;
import biz.solvalor.kbutils.IntentUtils;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.adapters.WineSheetAdapter;
import biz.solvalor.winewoo.database.DatabaseManager;
import biz.solvalor.winewoo.fragments.decorators.WineDecorator;
import biz.solvalor.winewoo.managers.SyncManager;
import biz.solvalor.winewoo.managers.WineManager;
import biz.solvalor.winewoo.models.CellarEntry;
import biz.solvalor.winewoo.models.FavoriteEntry;
import biz.solvalor.winewoo.models.HistoryEntry;
import biz.solvalor.winewoo.models.Module.ModuleType;
import biz.solvalor.winewoo.models.UserComment;
import biz.solvalor.winewoo.models.Vintage;
import biz.solvalor.winewoo.models.Wine;
import biz.solvalor.winewoo.models.responses.FavoriteEntryResponse;
import biz.solvalor.winewoo.rest.RestProvider;
import biz.solvalor.winewoo.rest.RestUtils;
import biz.solvalor.winewoo.rest.interfaces.FavoriteService;
import biz.solvalor.winewoo.trackers.TrackerManager;
import biz.solvalor.winewoo.views.ProducerPictoInfoView;
import biz.solvalor.winewoo.views.TitleBarView;
import biz.solvalor.winewoo.views.winesheet.WineHeaderView;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.cocosw.bottomsheet.BottomSheet;
import com.pinterest.pinit.PinItButton;
import com.pinterest.pinit.PinItListener;

import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;
import org.joda.time.Seconds;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment(R.layout.wine_sheet_layout)
public class WineSheetFragment extends AuthenticatedFragment implements KBListViewSectionListener, TitleBarView.TitleBarListener, WineSheetAdapter.WineSheetAdapterListener, WineHeaderView.WineSheetHeaderViewListener, TwitterManager.TwitterManagerListener, FacebookManager.FacebookManagerListener, ProducerPictoInfoView.IProducerInfoListener {

    /**
     * Start of the current viewing period. It is reset on every resume and read in onDestroy, so
     * the tracked duration covers only the time since the last resume; for example, resumed at
     * 12:00:00 and destroyed at 12:01:30 gives 90 seconds.
     */
    private DateTime mWineDate = DateTime.now();

    /**
     * Module the sheet was opened from; it picks the loading path in refreshAuthenticatedView and
     * is passed to every trackWineFrom call.
     */
    @FragmentArg
    ModuleType wineFrom;

    /**
     * Loading starts only when both ids are non-null; they are reused for the history entry, new
     * favorites and the cellar picker.
     */
    @FragmentArg
    String wineId;

    @FragmentArg
    String vintageId;

    /**
     * Passed only to loadWine on the module path; the server fetch does not use it.
     */
    @FragmentArg
    Date wineTTL;

    @ViewById(R.id.wine_categories)
    KBListView listView;

    /**
     * Sliding options menu; whether its visibility is GONE is the toggle state read by
     * displayOptionsView.
     */
    @ViewById(R.id.shareMenu)
    LinearLayout mOptionsView;

    /**
     * Full-screen label image, faded in and out by displayZoomedLabel and hidden again by tapping
     * it.
     */
    @ViewById(R.id.big_label_view)
    KBImageView bigLabelView;

    /**
     * The favorite, cellar and note buttons double as status icons whose text color shows whether
     * the user has a favorite, bottles or a note for this vintage.
     */
    @ViewById(R.id.btn_favorites)
    KBTextView mFavoriteIcon;

    @ViewById(R.id.btn_cellar)
    KBTextView mCellarIcon;

    @ViewById(R.id.btn_note)
    KBTextView mNoteIcon;

    /**
     * Recreated by each displayVintage call; the update*Icons methods dereference it, so they can
     * only run after a vintage has been displayed.
     */
    private WineSheetAdapter adapter;
    private WineSheetListener listener;
    /**
     * Built in preparePinterestRequest but not added to the layout; the share sheet triggers it
     * with performClick.
     */
    private PinItButton pinIt;
    private FacebookManager facebookManager;

    /**
     * Null until a load succeeds; a non-null value makes refreshAuthenticatedView redisplay it
     * instead of loading again.
     */
    private Wine mWine;

    @Bean
    WineManager mWineManager;

    @Bean
    SyncManager mSyncManager;

    @Bean
    TrackerManager mTrackerManager;

    @Bean
    DatabaseManager mDatabaseManager;

    /**
     * Callbacks the host activity must provide; onWineSectionChanged also receives -1, -1, false
     * when the fragment pauses.
     */
    public interface WineSheetListener {
        void displayNotation(Wine wine);

        void displayComments(Wine wine);

        void onWineSectionChanged(int section, int direction, boolean display);

        void onWineOpened();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The cast fails at attach time and is rethrown with a message naming the required
            // interface, so every later listener call can rely on the host implementing it.
            listener = (WineSheetListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + WineSheetListener.class.getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No required authentication for wine sheet
        setAuthenticationRequired(false);

        // The manager is given this fragment's lifecycle: onCreate, onResume, onPause, onDestroy,
        // onSaveInstanceState and onActivityResult each forward to it.
        facebookManager = new FacebookManager(getActivity(), this);
        facebookManager.onCreate(savedInstanceState);
        facebookManager.setListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        facebookManager.onResume();

        mWineDate = DateTime.now();
    }

    @Override
    public void onPause() {
        super.onPause();
        facebookManager.onPause();

        // Passes -1 for section and direction with display false, so the host can drop its section
        // display while the sheet is not visible.
        listener.onWineSectionChanged(-1, -1, false);
    }

    @Override
    public void onDestroy() {
        // Seconds since the last onResume; mWine is still null here if no load succeeded.
        Seconds interval = Seconds.secondsBetween(mWineDate, DateTime.now());
        mTrackerManager.trackWineFrom(wineFrom, mWine, interval.getSeconds());

        facebookManager.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        facebookManager.onSaveInstanceState(outState);
    }

    @AfterViews
    void init() {
        // Runs once the injected views exist, after inflation.
        getActivity().setTitle(getString(R.string.wine_sheet_title));
    }

    @Override
    protected void refreshAuthenticatedView() {
        // Registers with the Twitter singleton on each refresh so that tweet results come back to
        // this fragment.
        TwitterManager.getInstance().setListener(this);

        // An INVISIBLE menu is not GONE, so displayOptionsView(false) treats it as shown. It moves
        // the menu to -menuHeight with no animation time and sets it GONE, the state from which
        // the next toggle opens it.
        if (mOptionsView.getVisibility() == View.INVISIBLE) {
            displayOptionsView(false);
        }
        // Sectioned mode with this fragment as section listener is what makes the list call
        // onSectionChanged.
        listView.isSectioned = true;
        listView.setSectionListener(this);

        // Three cases: an already loaded wine is redisplayed; two non-null ids start a load;
        // otherwise nothing is loaded and the loading indicator is left untouched.
        if (mWine != null) {
            displayVintage();
        } else if (wineId != null && vintageId != null) {
            this.triggerLoading(true);

            // These four modules go through WineManager.loadWine with the TTL; any other module
            // needs a connection and fetches from the server.
            if (wineFrom == ModuleType.HISTORY
                    || wineFrom == ModuleType.FAVORITE
                    || wineFrom == ModuleType.CELLAR
                    || wineFrom == ModuleType.WINES) {
                mWineManager.loadWine(wineId, vintageId, wineTTL, new Callback<Wine>() {
                    @Override
                    public void success(Wine wine, Response response) {
                        // The callback can arrive after the fragment is detached, when getActivity
                        // is null, so late results are dropped.
                        if (!isAdded()) {
                            return;
                        }
                        mWine = wine;
                        displayVintage();
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // On failure only the loading indicator is cleared, and the sheet stays
                        // empty.
                        triggerLoading(false);
                    }
                });
            } else if (RestUtils.checkConnection(getActivity())) {
                mWineManager.fetchWineWithVintage(wineId, vintageId, new Callback<Wine>() {
                    @Override
                    public void success(Wine wine, Response response) {
                        if (!isAdded()) {
                            return;
                        }
                        // The fetched wine goes through updateWine, and a null result is handled
                        // like a failure.
                        mWine = mWineManager.updateWine(wine);

                        if (mWine != null) {
                            // Each successful fetch records a history entry with the current time,
                            // the vintage id and the city from LocationProvider, written with
                            // createOrUpdateObject.
                            HistoryEntry historyEntry = new HistoryEntry();
                            // The entry id is the string form of a generated view id.
                            historyEntry.setId(Integer.toString(UIUtils.generateViewId(getActivity())));
                            historyEntry.setCreated_at(new Date());
                            historyEntry.setVintage_id(vintageId);
                            historyEntry.setLocation(LocationProvider.getCity(getActivity()));
                            mDatabaseManager.createOrUpdateObject(historyEntry, HistoryEntry.class);

                            // The host is told a wine was opened only on this server path, not on
                            // the module path.
                            listener.onWineOpened();

                            displayVintage();
                        } else {
                            triggerLoading(false);
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        triggerLoading(false);
                    }
                });
            } else {
                // With no connection the loading indicator stops and nothing is shown.
                triggerLoading(false);
            }
        }
    }

    ////////////////////////////////////////
    // Variable actions
    ////////////////////////////////////////
    public void udpateFavorite(FavoriteEntry favorite) {
        // Receives the new favorite, or null after a removal; the icon turns pink for non-null and
        // white for null.
        mSyncManager.updateFavorite(mWine, favorite);
        updateFavoriteIcons(favorite != null);
    }

    public void updateCellar(CellarEntry cellarEntry) {
        mSyncManager.updateCellar(mWine, cellarEntry);
        // A null entry counts as quantity 0, which turns the icon white; any quantity above 0
        // turns it brown.
        updateCellarIcons(cellarEntry != null ? cellarEntry.getQuantity() : 0);
    }

    public void updateComment(UserComment userComment) {
        boolean hasComment = userComment != null;
        // Without a comment the adapter shows rank 0 and the icon turns white.
        float note = hasComment ? userComment.getRank() : 0;
        mSyncManager.updateComment(mWine, userComment);
        updateNoteIcons(note, hasComment);
    }

    private void updateFavoriteIcons(boolean isFavorite) {
        mFavoriteIcon.setTextColor(isFavorite ? getResources().getColor(R.color.pink) : getResources().getColor(R.color.white));
        adapter.updateFavoriteHeader(isFavorite);
    }

    private void updateCellarIcons(int cellarQuantity) {
        mCellarIcon.setTextColor(cellarQuantity > 0 ? getResources().getColor(R.color.brown) : getResources().getColor(R.color.white));
        adapter.updateCellarHeader(cellarQuantity);
    }

    private void updateNoteIcons(float rank, boolean hasNote) {
        mNoteIcon.setTextColor(hasNote ? getResources().getColor(R.color.blue) : getResources().getColor(R.color.white));
        adapter.updateNoteView(rank);
    }

    ////////////////////////////////////////
    // Display
    ////////////////////////////////////////
    private void displayVintage() {
        // Reads mWine, so it needs a loaded wine; pinIt is rebuilt on every display.
        preparePinterestRequest();

        // Show wine details
        WineDecorator wineDecorator = new WineDecorator(getActivity(), mWine);
        // A fresh adapter built from the decorated sections replaces the previous one on the list
        // view.
        adapter = new WineSheetAdapter(this, getActivity(), listView, wineDecorator.decorate(), mWine);
        adapter.setListener(this);
        listView.setAdapter(adapter.getAdapter());

        // When there is no selected vintage, the icons keep their current colors.
        Vintage vintage = mWine.getSelected_vintage();

        if (vintage != null) {
            updateFavoriteIcons(vintage.getCurrent_user_favorite_id() != null);
            updateCellarIcons(vintage.getCurrent_user_cellar_quantity());
            // The note icon's color follows the comment id, while the adapter receives the rank.
            updateNoteIcons(vintage.getCurrent_user_rank(), vintage.getCurrent_user_comment_id() != null);
        }

        triggerLoading(false);

        mTrackerManager.registerWineActions(mWine);
        // This call passes no duration, unlike the one in onDestroy.
        mTrackerManager.trackWineFrom(wineFrom, mWine);
    }

    public void displayOptionsView() {
        displayOptionsView(true);
    }

    private void displayOptionsView(boolean animated) {
        // displayed is true when the menu is GONE, so each call flips the state. A GONE menu
        // becomes VISIBLE at animation start and slides to y 0; any other menu slides to
        // -menuHeight and becomes GONE at the end. For example, with a 56 px item height, a hide
        // ends at y -56.
        final boolean displayed = mOptionsView.getVisibility() == View.GONE;

        float menuHeight = getResources().getDimension(R.dimen.search_wine_item_height);
        // With animated false the duration is 0 ms, so the move is immediate, yet the listener
        // still applies the visibility change.
        mOptionsView.animate().y(displayed ? 0 : -menuHeight).setDuration(animated ? 300 : 0).setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                if (displayed) {
                    mOptionsView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!displayed) {
                    mOptionsView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    private void displayZoomedLabel(final boolean display) {
        // Without a connection the label is not shown; hiding it needs no connection.
        if (display && !RestUtils.checkConnection(getActivity())) {
            return;
        }

        // The large image is requested only at the start of a fade-in, so hiding never loads it.
        bigLabelView.animate().alpha(display ? 1 : 0).setListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                if (display) {
                    bigLabelView.setVisibility(View.VISIBLE);
                    bigLabelView.loadImage(mWine.getBigLabelUrl());
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!display) {
                    bigLabelView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    private void displayNotationView() {
        // Without a connection nothing happens; a signed-out user gets the login view instead of
        // the host's notation screen.
        if (!RestUtils.checkConnection(getActivity())) {
            return;
        }

        if (isAuthenticated()) {
            listener.displayNotation(mWine);
        } else {
            displayLoginView();
        }
    }

    private void scrollToSection(int sectionIndex) {
        // Scrolls the list and records the target section with the tracker.
        listView.changeSection(sectionIndex);
        mTrackerManager.trackWineNavigation(sectionIndex);
    }

    private String getSharedMessage() {
        // Fills the share_title format with the wine name, app name and app website; every share
        // channel uses this text.
        return getString(R.string.share_title, mWine.getName(), getString(R.string.app_name), getString(R.string.app_website));
    }

    private void preparePinterestRequest() {
        // The partner id and debug mode are static settings on PinItButton, set before the button
        // is created.
        PinItButton.setPartnerId(getString(R.string.pinterest_app_id));
        PinItButton.setDebugMode(false);

        pinIt = new PinItButton(getActivity());
        pinIt.setUrl(getString(R.string.app_website));
        pinIt.setImageUrl(mWine.getLabelUrl());
        pinIt.setDescription(getSharedMessage());
        // Completion shows a toast and is tracked as pinterest_share_wine; an exception shows its
        // message.
        pinIt.setListener(new PinItListener() {
            @Override
            public void onComplete(boolean completed) {
                super.onComplete(completed);
                Toast.makeText(getActivity(), getString(R.string.share_pin_success), Toast.LENGTH_LONG).show();
                mTrackerManager.trackWineShare("pinterest_share_wine", mWine);
            }

            @Override
            public void onException(Exception e) {
                super.onException(e);
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }


    private void showTweetPreview() {
        // The field is prefilled with the share message, so the user can edit the tweet before
        // sending.
        final EditText shareView = new EditText(getActivity());
        shareView.setHint(getString(R.string.twitter_placeholder));
        shareView.setText(getSharedMessage());

        new AlertDialogWrapper.Builder(getActivity()).setTitle(getString(R.string.twitter_share_title)).setView(shareView).setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Sends whatever text the field holds on confirm; the outcome returns through
                // onTwitterActionSucceeded or onTwitterActionFailed.
                TwitterManager.getInstance().sendTweet(shareView.getText().toString());
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        }).show();
    }

    ////////////////////////////////////////
    // Click listeners
    ////////////////////////////////////////
    @Click(R.id.btn_options)
    void onOptionsClicked() {
        displayOptionsView();
    }

    @Click(R.id.big_label_view)
    void onBigLabelClicked() {
        displayZoomedLabel(false);
    }

    @Click(R.id.btn_share)
    void onShare() {
        // The sheet's items come from the share menu resource, and the click's second argument is
        // the chosen item id.
        new BottomSheet.Builder(getActivity()).grid().sheet(R.menu.share).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int type) {
                switch (type) {
                    case R.id.menu_share_facebook:
                        // Facebook, Twitter, Pinterest and mail need a connection and do nothing
                        // without one; SMS skips the check.
                        if (!RestUtils.checkConnection(getActivity())) {
                            break;
                        }
                        FacebookPostData postData = new FacebookPostData.FacebookPostDataBuilder().message(getSharedMessage()).link(getString(R.string.app_website)).build();
                        facebookManager.publishOnWall(postData, true);
                        break;
                    case R.id.menu_share_twitter:
                        if (!RestUtils.checkConnection(getActivity())) {
                            break;
                        }
                        showTweetPreview();
                        break;
                    case R.id.menu_share_pinterest:
                        if (!RestUtils.checkConnection(getActivity())) {
                            break;
                        }
                        // Triggers the hidden button prepared in preparePinterestRequest.
                        pinIt.performClick();
                        break;
                    case R.id.menu_share_sms:
                        IntentUtils.sendSms(WineSheetFragment.this, getSharedMessage());
                        break;
                    case R.id.menu_share_mail:
                        if (!RestUtils.checkConnection(getActivity())) {
                            break;
                        }
                        IntentUtils.sendMail(WineSheetFragment.this, getSharedMessage(), null);
                        break;
                }
            }
        }).show();
        // Toggles the options menu once the sheet is shown.
        displayOptionsView();
    }

    ////////////////////////////////////////
    // Menu options listener
    ////////////////////////////////////////
    @Click(R.id.btn_favorites)
    void onFavoriteClicked() {
        // Each menu action first toggles the options menu, which closes it when it is open.
        displayOptionsView();

        if (!RestUtils.checkConnection(getActivity())) {
            return;
        }

        if (isAuthenticated()) {
            Vintage vintage = mWine.getSelected_vintage();

            if (vintage != null) {
                // A null favorite id means the vintage is not a favorite yet, so the click adds
                // one; otherwise it removes the favorite with that id.
                String favoriteId = vintage.getCurrent_user_favorite_id();
                FavoriteService favoriteService = mRestProvider.getService(FavoriteService.class);

                if (favoriteId == null) {
                    FavoriteEntry favoriteEntry = new FavoriteEntry();
                    favoriteEntry.setWine_id(wineId);
                    favoriteEntry.setVintage_id(vintageId);

                    // The entry is wrapped in a FavoriteEntryResponse, which is the request body.
                    FavoriteEntryResponse favoriteEntryResponse = new FavoriteEntryResponse();
                    favoriteEntryResponse.setFavorite(favoriteEntry);

                    favoriteService.addWineToFavorite(favoriteEntryResponse, new Callback<FavoriteEntry>() {
                        @Override
                        public void success(FavoriteEntry favoriteEntry, Response response) {
                            if (!isAdded()) {
                                return;
                            }
                            udpateFavorite(favoriteEntry);
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            // On an unauthorized error the whole click handler runs again, which
                            // toggles the menu again and rechecks connection and login; other
                            // errors are ignored.
                            if (RestProvider.isUnauthorized(retrofitError)) {
                                onFavoriteClicked();
                            }
                        }
                    });
                } else {
                    favoriteService.removeWineFromFavorite(favoriteId, new Callback<FavoriteEntry>() {
                        @Override
                        public void success(FavoriteEntry favoriteEntry, Response response) {
                            if (!isAdded()) {
                                return;
                            }
                            // Null marks the favorite as removed and turns the icon white.
                            udpateFavorite(null);
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            if (RestProvider.isUnauthorized(retrofitError)) {
                                onFavoriteClicked();
                            }
                        }
                    });
                }
            }
        } else {
            displayLoginView();
        }
    }

    @Click(R.id.btn_cellar)
    void onCellarClicked() {
        displayOptionsView();

        if (!RestUtils.checkConnection(getActivity())) {
            return;
        }

        if (isAuthenticated()) {
            Vintage vintage = mWine.getSelected_vintage();

            if (vintage != null) {
                // The picker gets the wine and vintage ids plus the current cellar id and
                // quantity; the entry it returns goes to updateCellar.
                displayCellarPicker(this.wineId, this.vintageId, vintage.getCurrent_user_cellar_id(), vintage.getCurrent_user_cellar_quantity(), new Callback<CellarEntry>() {
                    @Override
                    public void success(CellarEntry cellarEntry, Response response) {
                        if (!isAdded()) {
                            return;
                        }
                        updateCellar(cellarEntry);
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // Same rerun on an unauthorized error as for favorites.
                        if (RestProvider.isUnauthorized(retrofitError)) {
                            onCellarClicked();
                        }
                    }
                });
            }
        } else {
            displayLoginView();
        }
    }

    @Click(R.id.btn_note)
    void onNoteClicked() {
        displayOptionsView();
        // The connection and login checks live in displayNotationView, which the adapter's
        // onOpenNotation also uses.
        displayNotationView();
    }

    @Click(R.id.btn_comments)
    void onCommentsClicked() {
        displayOptionsView();
        // Comments go straight to the host, with no connection or login check.
        listener.displayComments(mWine);
    }

    ////////////////////////////////////////
    // Section listener
    ////////////////////////////////////////
    @Override
    public void onSectionChanged(KBListView listView, int section, int direction) {
        // The adapter is updated for the new section before the host is told, with display true.
        adapter.updateSection(listView, section);
        listener.onWineSectionChanged(section, direction, true);
    }

    @Override
    public void onIconMenuButtonClicked(int section) {
        scrollToSection(section);
    }

    ////////////////////////////////////////
    // TitleBar Listener for top event
    ////////////////////////////////////////
    @Override
    public void goTop() {
        listView.scrollToTop();
    }

    ////////////////////////////////////////
    // WineSheetAdapterListener Listener
    ////////////////////////////////////////
    @Override
    public void onShareClicked() {
        // A share request from the adapter toggles the options menu rather than opening the share
        // sheet directly.
        displayOptionsView();
    }

    @Override
    public void onOpenNotation() {
        displayNotationView();
    }

    @Override
    public void goToSection(int sectionId) {
        scrollToSection(sectionId);
    }

    @Override
    public void onZoomLabelDisplayed() {
        // The adapter asks to show the label; displayZoomedLabel still requires a connection.
        displayZoomedLabel(true);
    }

    ////////////////////////////////////////
    // FacebookManagerListener Listener
    ////////////////////////////////////////
    @Override
    public void onFacebookActionSucceeded(FacebookManager.FacebookAction action) {
        // Only PUBLISH results are reported; other Facebook actions are ignored.
        if (action == FacebookManager.FacebookAction.PUBLISH) {
            Toast.makeText(getActivity(), getString(R.string.share_post_success), Toast.LENGTH_LONG).show();
            mTrackerManager.trackWineShare("facebook_share_wine", mWine);
        }
    }

    @Override
    public void onFacebookActionFailed(FacebookManager.FacebookAction action, String error) {
        if (action == FacebookManager.FacebookAction.PUBLISH) {
            Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
        }
    }

    ////////////////////////////////////////
    // TwitterManagerListener Listener
    ////////////////////////////////////////
    @UiThread(propagation = UiThread.Propagation.REUSE)
    @Override
    public void onTwitterActionSucceeded(TwitterManager.TwitterAction action) {
        // The @UiThread REUSE annotation runs this on the UI thread, directly when already there,
        // which the Toast needs; only TWEET results are reported.
        if (action == TwitterManager.TwitterAction.TWEET) {
            Toast.makeText(getActivity(), getString(R.string.share_tweet_success), Toast.LENGTH_LONG).show();
            mTrackerManager.trackWineShare("twitter_share_wine", mWine);
        }
    }

    /**
     * Same threading as the success callback; failures of other actions are ignored.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    @Override
    public void onTwitterActionFailed(TwitterManager.TwitterAction action, String error) {
        if (action == TwitterManager.TwitterAction.TWEET) {
            Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
        }
    }

    ////////////////////////////////////////
    // IProducerInfoListener Listener
    ////////////////////////////////////////
    @Override
    public void onMailClicked(String mail) {
        // Producer contact actions go to IntentUtils with the fragment as origin; here the
        // producer's address fills the argument that the share path leaves null, and the message
        // argument is null.
        IntentUtils.sendMail(this, null, mail);
    }

    @Override
    public void onPhoneClicked(String phone) {
        IntentUtils.dialNumber(this, phone);
    }

    @Override
    public void onLocalisationClicked(String address) {
        IntentUtils.openMap(this, address);
    }

    @Override
    public void onWebsiteClicked(String website) {
        IntentUtils.openBrowser(this, website);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results go to the Facebook manager first so its own requests are handled. SMS and mail
        // shares are then tracked whatever the result code, so a mail share returning with request
        // code 5 counts as email_share_wine even when cancelled.
        facebookManager.onActivityResult(requestCode, resultCode, data);

        // Request codes of the SMS and mail share intents
        switch (requestCode) {
            case 4:
                mTrackerManager.trackWineShare("sms_share_wine", mWine);
                break;
            case 5:
                mTrackerManager.trackWineShare("email_share_wine", mWine);
                break;
        }
    }
}
