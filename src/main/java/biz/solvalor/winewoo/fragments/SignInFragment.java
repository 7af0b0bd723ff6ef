/*
 * Reuses the registration layout as a sign-in form: the confirmation field is hidden and counted
 * as correct, and the button passes the mail and password texts to signIn.
 */
package biz.solvalor.winewoo.fragments;

import android.view.View;

import biz.solvalor.winewoo.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.register_layout)
public class SignInFragment extends RegisterFragment {

    @AfterViews
    void init() {
        // Set to true because the hidden confirmation field can never be filled in.
        mIsConfirmPasswordCorrect = true;
        mConfirmPasswordInput.setVisibility(View.GONE);
        mTitle.bind(getString(R.string.signin).toUpperCase(), null, blueColor);
        mButton.setText(getString(R.string.signin_title));
    }

    @Click(R.id.register_validate_button)
    void signin() {
        signIn(mMailInput.getText().toString(), mPasswordInput.getText().toString());
    }
}
