/*
 * Account screen that loads the user into the header, lets them pick a gallery image as avatar,
 * and logs out. refreshAuthenticatedView fetches the user when online. Tapping the avatar opens
 * the gallery, and the result returns through onActivityResult, which turns the image into a
 * resized PNG and uploads it. fetchUser and uploadAvatar follow one pattern: show the loading
 * indicator, bind the returned user to the header if the fragment is still attached, and resend
 * the same call on an unauthorized error.
 */
package biz.solvalor.winewoo.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import biz.solvalor.kbcomponents.utils.ImageUtils;
import biz.solvalor.kbproviders.rest.KBRestProvider;
import biz.solvalor.kbsocials.facebook.FacebookManager;
import biz.solvalor.kbutils.FileUtils;
import biz.solvalor.kbutils.IntentUtils;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.models.Token;
import biz.solvalor.winewoo.models.WinewooUser;
import biz.solvalor.winewoo.rest.RestProvider;
import biz.solvalor.winewoo.rest.RestUtils;
import biz.solvalor.winewoo.rest.UploadProvider;
import biz.solvalor.winewoo.rest.interfaces.WinewooUserService;
import biz.solvalor.winewoo.views.account.AccountHeaderView;

import java.io.ByteArrayOutputStream;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * ---------------------------------------------------------------------------------------------
 * AccountFragment
 * ---------------------------------------------------------------------------------------------
 */

@EFragment(R.layout.account_layout)
public class AccountFragment extends AuthenticatedFragment {

    /**
     * ---------------------------------------------------------------------------------------------
     * Constants
     * ---------------------------------------------------------------------------------------------
     */

    private static final int AVATAR_SIZE = 200;

    /**
     * ---------------------------------------------------------------------------------------------
     * UI
     * ---------------------------------------------------------------------------------------------
     */

    @ViewById(R.id.account_header) AccountHeaderView mHeaderView;

    /**
     * ---------------------------------------------------------------------------------------------
     * Fields
     * ---------------------------------------------------------------------------------------------
     */

    @Bean UploadProvider mUploadProvider;

    /**
     * ---------------------------------------------------------------------------------------------
     * Initialisations
     * ---------------------------------------------------------------------------------------------
     */

    @AfterViews
    void initSearch() {
        // Only sets the activity title; no data is loaded here.
        getActivity().setTitle(getString(R.string.account_title));
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * AuthenticatedFragment
     * ---------------------------------------------------------------------------------------------
     */

    @Override
    protected void refreshAuthenticatedView() {
        // When offline, nothing is fetched and the header keeps what it already showed.
        if (RestUtils.checkConnection(getActivity())) {
            fetchUser();
        }
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * Actions
     * ---------------------------------------------------------------------------------------------
     */

    private void fetchUser() {
        triggerLoading(true);
        // The id comes from mRegisterManager's current user, and the header is rebound with the
        // server's copy of that user.
        mRestProvider.getService(WinewooUserService.class).fetchUser(mRegisterManager.getUser().getId(), new Callback<WinewooUser>() {
            @Override
            public void success(WinewooUser user, Response response) {
                if (AccountFragment.this.isAdded()) {
                    mHeaderView.bind(user);
                    triggerLoading(false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // An unauthorized error starts the same fetch again; any other error hides the
                // indicator. Neither branch checks isAdded.
                if(RestProvider.isUnauthorized(error)){
                    fetchUser();
                }
                else {
                    triggerLoading(false);
                }
            }
        });
    }

    private void uploadAvatar(final byte[] avatarData) {
        triggerLoading(true);
        // Sent through mUploadProvider rather than mRestProvider, as a PNG part named avatar.png
        // built from the given bytes. The returned user, carrying the new avatar, rebinds the
        // header.
        mUploadProvider.getService(WinewooUserService.class).uploadAvatar(mRegisterManager.getUser().getId(), new KBRestProvider.TypedFileFromBytes("image/png", "avatar.png", avatarData), new Callback<WinewooUser>() {
            @Override
            public void success(WinewooUser winewooUser, Response response) {
                if (AccountFragment.this.isAdded()) {
                    mHeaderView.bind(winewooUser);
                    triggerLoading(false);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if(RestProvider.isUnauthorized(error)){
                    // The retry resends the same byte array.
                    uploadAvatar(avatarData);
                }
                else {
                    triggerLoading(false);
                }
            }
        });
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * Listeners
     * ---------------------------------------------------------------------------------------------
     */

    @Click(R.id.account_avatar)
    void onAvatarClicked() {
        if (RestUtils.checkConnection(getActivity())) {
            // The picked image comes back through onActivityResult below.
            IntentUtils.openGallery(this);
        }
    }

    @Click(R.id.account_logout)
    void onLogoutClicked() {
        if (RestUtils.checkConnection(getActivity())) {
            triggerLoading(true);
            // On success the Facebook session is also logged out. On failure an alert is shown.
            // Both callbacks do nothing once the fragment is detached, which leaves the indicator
            // as it was.
            mRegisterManager.logout(new Callback<Token>() {
                @Override
                public void success(Token token, Response response) {
                    if (AccountFragment.this.isAdded()) {
                        final FacebookManager facebookManager = new FacebookManager(AccountFragment.this.getActivity(), AccountFragment.this);
                        facebookManager.logout();
                        triggerLoading(false);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    if (AccountFragment.this.isAdded()) {
                        triggerLoading(false);
                        showBasicAlert(getString(R.string.logout_error_title), getString(R.string.logout_error_message));
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Called first so the base class still receives every result, including non-gallery ones.
        super.onActivityResult(requestCode, resultCode, intent);

        // 3 is the gallery request code
        if (requestCode == 3) {
            // A cancelled pick ends here without feedback. Each later step likewise stops without
            // feedback when it yields null.
            if (resultCode == Activity.RESULT_OK &&  intent != null) {
                String imagePath = FileUtils.getImagePath(getActivity(), intent.getData());
                if(imagePath != null) {
                    byte[] input = FileUtils.readFileToByteArray(imagePath);
                    if (input != null) {
                        Bitmap picture = BitmapFactory.decodeByteArray(input, 0, input.length);
                        if (picture != null) {
                            // Orientation is corrected from the image file before the bitmap is
                            // resized with AVATAR_SIZE.
                            picture = ImageUtils.resizeBitmap(ImageUtils.adaptImageOrientation(picture, imagePath), AVATAR_SIZE);
                            ByteArrayOutputStream avatar = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality value 100 does not change the
                            // output.
                            picture.compress(Bitmap.CompressFormat.PNG, 100, avatar);
                            uploadAvatar(avatar.toByteArray());
                        }
                    }
                }
            }
        }
    }
}
