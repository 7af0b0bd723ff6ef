/*
 * Login screen. A Facebook login leads to a sign-up request, and two buttons hand control to the
 * host activity. In init, a FacebookManager is bound to the login button. When Facebook reports a
 * successful LOGIN, a WinewooUser is built from the profile and sent through
 * RegisterManager.signUp. Success pops this fragment off the back stack. Failure ends the Facebook
 * session and shows an alert. The host activity must implement LoginListener and receives the
 * sign-in and sign-up requests.
 */
package biz.solvalor.winewoo.fragments;

import android.app.Activity;
import android.content.Intent;

import biz.solvalor.kbsocials.facebook.FacebookManager;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.managers.RegisterManager;
import biz.solvalor.winewoo.models.Token;
import biz.solvalor.winewoo.models.WinewooUser;

import com.facebook.widget.LoginButton;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment(R.layout.login_layout)
public class LoginFragment extends MainFragment {

    @ViewById(R.id.facebookAuthButton)
    LoginButton mFacebookLoginButton;

    @Bean
    RegisterManager mRegisterManager;

    /**
     * Created in init once views are bound. onActivityResult forwards results to it.
     */
    private FacebookManager mFacebookManager;
    private LoginListener listener;


    /* Enum */

    public enum RegisterType {
        SIGNIN,
        SIGNUP
    }


    /* Lifecycle */

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            this.listener = (LoginListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement " + LoginListener.class.getName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Forwarding the result lets FacebookManager finish a login started from the button.
        this.mFacebookManager.onActivityResult(requestCode, resultCode, data);
    }

    @AfterViews
    void init() {
        getActivity().setTitle(getString(R.string.icon_winewoo_mini));

        this.mFacebookManager = new FacebookManager(getActivity(), this);
        // These three permissions are requested. Only a successful LOGIN is acted on, and failures
        // are ignored.
        this.mFacebookManager.prepareLogin(this.mFacebookLoginButton, new String[]{"public_profile", "email", "user_friends"}, new FacebookManager.FacebookManagerListener() {
            @Override
            public void onFacebookActionSucceeded(FacebookManager.FacebookAction action) {

                if (action == FacebookManager.FacebookAction.LOGIN) {

                    WinewooUser user = new WinewooUser();
                    // These values are read from the manager after its login has succeeded.
                    user.setFacebook_id(LoginFragment.this.mFacebookManager.getUserId());
                    user.setName(LoginFragment.this.mFacebookManager.getUserName());
                    user.setEmail(LoginFragment.this.mFacebookManager.getUserEmail());

                    LoginFragment.this.signUp(user);
                }
            }

            @Override
            public void onFacebookActionFailed(FacebookManager.FacebookAction facebookAction, String errorCode) {}
        });

    }

    protected void signUp(WinewooUser user) {
        // The loading overlay stays visible until one of the callbacks below hides it.
        this.triggerLoading(true);
        this.mRegisterManager.signUp(user, new Callback<Token>() {
            @Override
            public void success(Token token, Response response) {

                // The response can arrive after the fragment is detached. The UI is then left
                // alone, and loading is not hidden.
                if (LoginFragment.this.isAdded()) {
                    LoginFragment.this.triggerLoading(false);
                    LoginFragment.this.dismissLoginView();
                }
            }

            @Override
            public void failure(RetrofitError error) {

                if (LoginFragment.this.isAdded()) {
                    // The Facebook session is ended before loading is hidden and the error alert
                    // is shown.
                    LoginFragment.this.mFacebookManager.logout();
                    LoginFragment.this.triggerLoading(false);
                    LoginFragment.this.showBasicAlert(LoginFragment.this.getString(R.string.signup_error_title), LoginFragment.this.getString(R.string.signup_error_message));
                }
            }
        });
    }

    private void dismissLoginView() {

        // Pops the top back stack entry to leave the login screen.
        getActivity().getSupportFragmentManager().popBackStack();
    }


    /* Action */

    @Click(R.id.registerSignInFacebookButton)
    void clickSignin() {
        // Both buttons only tell the activity which register mode to show.
        this.listener.onDisplayRegister(RegisterType.SIGNIN);
    }

    @Click(R.id.registerSignUpFacebookButton)
    void clickSignup() {
        this.listener.onDisplayRegister(RegisterType.SIGNUP);
    }


    /* Children interface */

    public interface LoginListener {
        public void onDisplayRegister(RegisterType registerType);
    }
}
