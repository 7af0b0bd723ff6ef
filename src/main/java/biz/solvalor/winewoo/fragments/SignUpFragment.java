/*
 * Sign-up form on the registration layout; the button builds a WinewooUser from the mail and both
 * password fields and passes it to signUp.
 */
package biz.solvalor.winewoo.fragments;

import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.models.WinewooUser;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.register_layout)
public class SignUpFragment extends RegisterFragment {

    @AfterViews
    void init() {
        mTitle.bind(getString(R.string.signup).toUpperCase(), null, blueColor);
        mButton.setText(getString(R.string.signup_title));
    }

    @Click(R.id.register_validate_button)
    void signup() {
        String mail = mMailInput.getText().toString();
        // The name is the text before the first '@': "a.b@c" gives "a.b", and input with no '@' is
        // used whole.
        String username = mail.split("@")[0];
        String password = mPasswordInput.getText().toString();
        String password_confirmation = mConfirmPasswordInput.getText().toString();
        WinewooUser user = new WinewooUser();
        user.setEmail(mail);
        user.setName(username);
        user.setPassword(password);
        // Both password fields are sent as typed; they are not compared here.
        user.setPassword_confirmation(password_confirmation);
        signUp(user);
    }
}
