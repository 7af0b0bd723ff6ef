/*
 * Handles registration. Each input's after-text-change handler recomputes its own validity flag,
 * and updateButton enables both submit buttons only when all three flags are true. signUp and
 * signIn call RegisterManager and show loading while the request runs. On success they hide the
 * keyboard and pop two back stack entries; on failure they show an alert.
 */
package biz.solvalor.winewoo.fragments;

import android.support.v4.app.FragmentManager;
import android.widget.Button;
import android.widget.EditText;

import biz.solvalor.kbutils.KeyboardUtils;
import biz.solvalor.kbutils.UrlUtils;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.managers.RegisterManager;
import biz.solvalor.winewoo.models.Token;
import biz.solvalor.winewoo.models.WinewooUser;
import biz.solvalor.winewoo.views.MainItemView;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.RegexpValidator;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment(R.layout.register_layout)
public class RegisterFragment extends MainFragment {

    /**
     * Local part allows letters, digits, dot, underscore and hyphen. The domain part allows only
     * lowercase labels separated by single dots.
     */
    private final static String EMAIL_REGEX = "[a-zA-Z0-9._-]+@[a-z]+(\\.[a-z]+)+";
    /**
     * Minimum number of characters for the password and its confirmation.
     */
    private final static int MIN_INPUT_LENGTH = 6;

    @Bean
    RegisterManager mRegisterManager;

    @ViewById(R.id.register_mail)
    MaterialEditText mMailInput;
    @ViewById(R.id.register_password)
    MaterialEditText mPasswordInput;
    @ViewById(R.id.register_password_confirmation)
    MaterialEditText mConfirmPasswordInput;
    @ViewById(R.id.register_button)
    Button mButton;
    @ViewById(R.id.register_title)
    MainItemView mTitle;

    @ColorRes(R.color.blue)
    int blueColor;
    @ColorRes(R.color.white)
    int whiteColor;

    /**
     * All flags start false, so the buttons stay disabled until each field has been edited into a
     * valid state.
     */
    protected boolean mIsMailCorrect;
    protected boolean mIsPasswordCorrect;
    protected boolean mIsConfirmPasswordCorrect;

    private boolean isFieldFilled(EditText field, int minLength) {
        // Null-safe length check; a null field or null text counts as not filled.
        return field != null && field.getText() != null && field.getText().toString() != null &&
                field.getText().toString().length() >= minLength;
    }

    private void updateButton() {
        boolean isEnabled = mIsMailCorrect && mIsPasswordCorrect && mIsConfirmPasswordCorrect;
        mButton.setEnabled(isEnabled);
        // The second button is looked up from the root view on every call, so getView() must not
        // be null here.
        getView().findViewById(R.id.register_validate_button).setEnabled(isEnabled);
        // Text is white when the button is enabled and blue when it is disabled.
        mButton.setTextColor(isEnabled ? whiteColor : blueColor);
    }

    @AfterViews
    void initRegister() {
        // All flags are still false here, so both buttons start disabled.
        updateButton();
    }

    @AfterTextChange(R.id.register_mail)
    void afterMailTextChanged() {
        // The flag needs at least one character and a pass from UrlUtils.isValidEmail; the
        // RegexpValidator below only drives the field's error display, because its result is
        // discarded.
        mIsMailCorrect = isFieldFilled(mMailInput, 1) && UrlUtils.isValidEmail(mMailInput.getText());
        mMailInput.validateWith(new RegexpValidator(getString(R.string.register_mail_incorrect), EMAIL_REGEX));
        updateButton();
    }

    @AfterTextChange(R.id.register_password)
    void afterPasswordTextChanged() {
        // Only length is checked: "abcde" keeps the flag false and "abcdef" sets it true.
        mIsPasswordCorrect = isFieldFilled(mPasswordInput, MIN_INPUT_LENGTH);
        updateButton();
    }

    @AfterTextChange(R.id.register_password_confirmation)
    void afterConfirmPasswordTextChanged() {
        // Same length-only rule as the password field, with the same six-character minimum.
        mIsConfirmPasswordCorrect = isFieldFilled(mConfirmPasswordInput, MIN_INPUT_LENGTH);
        updateButton();
    }

    protected void signUp(WinewooUser user) {
        triggerLoading(true);
        mRegisterManager.signUp(user, new Callback<Token>() {
            @Override
            public void success(Token token, Response response) {
                if (isAdded()) {
                    triggerLoading(false);
                    dismissLoginView();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (isAdded()) {
                    triggerLoading(false);
                    showBasicAlert(getString(R.string.signup_error_title), getString(R.string.signup_error_message));
                }
            }
        });
    }

    protected void signIn(String email, String password) {
        triggerLoading(true);
        mRegisterManager.signIn(email, password, new Callback<Token>() {
            @Override
            public void success(Token token, Response response) {
                if (isAdded()) {
                    triggerLoading(false);
                    dismissLoginView();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (isAdded()) {
                    triggerLoading(false);
                    showBasicAlert(getString(R.string.signin_error_title), getString(R.string.signin_error_message));
                }
            }
        });
    }

    private void dismissLoginView() {
        // Hides the keyboard for each of the three inputs before the screen is left.
        KeyboardUtils.dismissKeyboard(getActivity(), mMailInput);
        KeyboardUtils.dismissKeyboard(getActivity(), mPasswordInput);
        KeyboardUtils.dismissKeyboard(getActivity(), mConfirmPasswordInput);

        FragmentManager manager = getActivity().getSupportFragmentManager();
        // Pops two back stack entries, not just this fragment's.
        manager.popBackStack();
        manager.popBackStack();
    }
}
