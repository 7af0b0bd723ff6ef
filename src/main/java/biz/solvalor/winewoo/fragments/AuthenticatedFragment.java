/*
 * Base for screens that need a registered user. It shows an onboarding pager with a login button
 * until registration is confirmed. Once the user is registered, or when the check is turned off,
 * the pager is hidden and the subclass's refreshAuthenticatedView runs. That check runs after
 * views are built and again on every token-status broadcast, which is received only while the
 * fragment is resumed. A shared dialog lets subclasses set a bottle quantity and sends the
 * matching add, update or remove call to the cellar service. The outcome is reported through the
 * caller's callback.
 */
package biz.solvalor.winewoo.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.adapters.AuthenticatedAdapter;
import biz.solvalor.winewoo.broadcasts.TokenBroadcastReceiver;
import biz.solvalor.winewoo.managers.RegisterManager;
import biz.solvalor.winewoo.models.Authentication;
import biz.solvalor.winewoo.models.CellarEntry;
import biz.solvalor.winewoo.models.responses.CellarEntryResponse;
import biz.solvalor.winewoo.rest.interfaces.CellarService;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment(R.layout.authenticated_layout)
public abstract class AuthenticatedFragment extends MainFragment implements TokenBroadcastReceiver.ITokenBroadcastListener {

    @ViewById(R.id.authenticated_view)
    ViewGroup mAuthenticatedView;

    @ViewById(R.id.authenticated_pager)
    ViewPager mViewPager;

    @ViewById(R.id.authenticated_indicators)
    CirclePageIndicator mPageIndicators;

    @Bean
    AuthenticatedAdapter mAdapter;

    @Bean
    RegisterManager mRegisterManager;

    /**
     * Defaults to true. A change through setAuthenticationRequired only takes effect on the next
     * displayAuthenticationView call, which happens after views are built or on a token broadcast.
     */
    protected boolean mIsAuthenticationRequired = true;

    private AuthenticatedListener listener;
    /**
     * Created in onAttach so it exists before onResume registers it. It is unregistered in
     * onPause, so broadcasts sent while paused do not reach this fragment.
     */
    private TokenBroadcastReceiver mTokenReceiver;

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        try {
            listener = (AuthenticatedListener)activity;
            mTokenReceiver = new TokenBroadcastReceiver(this);
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + AuthenticatedListener.class.getName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mTokenReceiver, TokenBroadcastReceiver.getMenuIntentFilter());
    }

    @Override
    public void onPause() {
        super.onPause();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mTokenReceiver);
    }

    @AfterViews
    void initAuthentication() {

        displayAuthenticationView();
    }

    public boolean isAuthenticated() {
        return mRegisterManager.isRegistered();
    }

    public void setAuthenticationRequired(boolean isAuthenticationRequired) {
        mIsAuthenticationRequired = isAuthenticationRequired;
    }

    protected void displayLoginView() { listener.onDisplayLogin();}
    protected abstract void refreshAuthenticatedView();

    // ////////////////////////////////////////////////////////////
    // LISTENER
    // ////////////////////////////////////////////////////////////

    @Override
    public void onTokenStatusChanged(String status) {
        displayAuthenticationView();
    }

    // ////////////////////////////////////////////////////////////
    // ACTIONS BASIQUES
    // ////////////////////////////////////////////////////////////

    protected void displayAuthenticationView() {

        // Shows the onboarding pager only when authentication is required and the user is not
        // registered. Otherwise the pager is hidden and the subclass refreshes its own content.
        if (mIsAuthenticationRequired && !isAuthenticated()) {

            mAuthenticatedView.setVisibility(View.VISIBLE);
            mAuthenticatedView.setBackgroundColor(getResources().getColor(R.color.background));

            // Six pages, each built from a title and an icon string. The adapter's items are set
            // again on every call.
            List<Authentication> authentications = new ArrayList<>();
            authentications.add(new Authentication(getString(R.string.authentication_welcome_title, getString(R.string.app_name)), getString(R.string.icon_winewoo_mini)));
            authentications.add(new Authentication(getString(R.string.authentication_cellar_title), getString(R.string.icon_menu_cellar)));
            authentications.add(new Authentication(getString(R.string.authentication_favorites_title), getString(R.string.icon_menu_favorites)));
            authentications.add(new Authentication(getString(R.string.authentication_notes_title), getString(R.string.icon_note)));
            authentications.add(new Authentication(getString(R.string.authentication_sync_title), getString(R.string.icon_sync)));
            authentications.add(new Authentication(getString(R.string.authentication_network_title), getString(R.string.icon_menu_feeds)));

            mAdapter.setItems(authentications);
            mViewPager.setAdapter(mAdapter);
            mPageIndicators.setViewPager(mViewPager);
        } else {

            mAuthenticatedView.setVisibility(View.GONE);
            refreshAuthenticatedView();
        }
    }

    /**
     * Opens a dialog whose picker runs from 0 to 100 and starts at cellarQuantity. Cancel only
     * closes the dialog. Confirm sends one cellar request chosen from cellarId and the picked
     * value, and callback receives that request's result.
     */
    protected void displayCellarPicker(final String wineId, final String vintageId, final String cellarId, final int cellarQuantity, final Callback<CellarEntry> callback) {

        final NumberPicker cellarPicker = buildNumberPicker(0, 100, cellarQuantity, new NumberPicker.Formatter() {
            @Override
            public String format(int value) {

                // 0 and 1 use the singular bottle string, and values above 1 use the plural. For
                // example, 3 shows "3" followed by the plural string.
                return value + " " + (value > 1 ? getString(R.string.cellar_bottles) : getString(R.string.cellar_bottle));
            }
        });

        new AlertDialogWrapper.Builder(getActivity())
            .setTitle(getString(R.string.cellar_picker_title))
            .setView(cellarPicker)
            .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    final int quantity = cellarPicker.getValue();

                    CellarEntry cellarEntry = new CellarEntry();
                    cellarEntry.setId(cellarId);
                    cellarEntry.setWine_id(wineId);
                    cellarEntry.setVintage_id(vintageId);
                    cellarEntry.setQuantity(quantity);

                    CellarEntryResponse cellarEntryResponse = new CellarEntryResponse();
                    cellarEntryResponse.setCellar_entry(cellarEntry);

                    CellarService cellarService = mRestProvider.getService(CellarService.class);

                    // With a cellarId, a quantity above 0 updates the entry. A quantity of 0
                    // removes it, and the success is forwarded with a null entry. Without a
                    // cellarId, a quantity above 0 adds a new entry. With no cellarId and 0, no
                    // request is made and callback is never called.
                    if (cellarId != null) {

                        if (quantity > 0) {
                            cellarService.updateWineInCellar(cellarId, cellarEntryResponse, callback);
                        } else {
                            cellarService.removeWineFromCellar(cellarId, new Callback<CellarEntry>() {
                                @Override
                                public void success(CellarEntry cellarEntrySimpleResponse, Response response) {
                                    callback.success(null, response);
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    callback.failure(error);
                                }
                            });
                        }

                    } else {
                        if (quantity > 0) {
                            cellarService.addWineToCellar(cellarEntryResponse, callback);
                        }
                    }
                }
            })
            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
            }})
            .show();
    }

    // ////////////////////////////////////////////////////////////
    // EVENEMENTS
    // ////////////////////////////////////////////////////////////

    @Click(R.id.authenticated_btn)
    void onAuthentication() {

        // The login screen itself is opened by the host activity through AuthenticatedListener.
        displayLoginView();
    }

    // ////////////////////////////////////////////////////////////
    // INTERFACES
    // ////////////////////////////////////////////////////////////

    public interface AuthenticatedListener {
        void onDisplayLogin();
    }
}
