/*
 * Shows the login form and, after local checks, hands the entered email and password to a
 * LoginListener. Both the connect button and the Enter key in the password field go through
 * attemptLogin. It hides the keyboard and runs validateForm, where the first failing check shows a
 * message dialog. The forgot-password link calls the listener's other callback, and a preset email
 * fills the field only if set before onCreateView.
 */
package com.evrara.apmlibrary.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.dialog.BaseDialog;
import com.evrara.apmlibrary.net.WebServiceClient;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;
import com.evrara.apmlibrary.sdk.BadgeStyle;
import com.evrara.apmlibrary.utils.ApmUtils;
import com.evrara.apmlibrary.utils.EmailValidator;

public class LoginFragment2 extends BaseFragment implements View.OnKeyListener {

    /**
     * Holds the prefill value only; the field is never copied back into it, and submission reads
     * the field directly.
     */
    private String email;
    private EditText emailField;
    private EditText passwordField;
    private TextView connectButton;
    private View forgetPasswordLayout;

    /**
     * May be null, in which case submitting only validates and the forgot-password link does
     * nothing.
     */
    private LoginListener listener;
    private ScrollView scrollView;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;

    /**
     * attempt login
     */
    private void attemptLogin() {
        // hide keyboard
        ApmUtils.hideKeyboard(getActivity(), this.passwordField);

        // validate form
        if ((validateForm() == true) && (this.listener != null)) {
            // validateForm runs before the listener check, so error dialogs still appear without a
            // listener; the listener gets the field text exactly as typed, untrimmed.
            this.listener.onLogin(this.emailField.getText().toString(), this.passwordField.getText().toString());
        }
    }

    /**
     * validate form
     *
     * @return form validated
     */
    private boolean validateForm() {
        // Checks run in a fixed order and stop at the first failure, so at most one dialog
        // appears: no network, then an empty or malformed email, then a password under four
        // characters. Example: a valid email with password "abc" passes the first two checks and
        // shows the wrong-password message.
        final String email = this.emailField.getText().toString();
        final String password = this.passwordField.getText().toString();
        boolean is_valid = false;

        // not online
        if (WebServiceClient.getInstance(this.emailField.getContext()).isNetworkAvailable() == false) {
            String msg = getResources().getString(R.string.APMErrorMessage);
            BaseDialog.showMessageDialog(getActivity(), msg, null, true);
        } else if ((email == null) || email.equals("") || (EmailValidator.isValid(email) == false)) {
            String msg = getResources().getString(R.string.APMWrongEmail);
            BaseDialog.showMessageDialog(getActivity(), msg, null, true);
        } else if ((password == null) || password.equals("") || (password.length() < 4)) {
            String msg = getResources().getString(R.string.APMWrongPwd);
            BaseDialog.showMessageDialog(getActivity(), msg, null, true);
        } else {
            is_valid = true;
        }

        return is_valid;
    }

    /**
     * set login listener
     *
     * @param listener login listener
     */
    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * set email
     *
     * @param email email
     */
    public void setEmail(String email) {
        // Takes effect only when called before onCreateView, which copies it into the field.
        this.email = email;
    }

    @Override
    public void onClick(View view) {
        // Views are matched by ID against those found in onCreateView, and unmatched clicks go to
        // BaseFragment.
        if (view.getId() == this.connectButton.getId()) {
            attemptLogin();
        } else if (view.getId() == this.forgetPasswordLayout.getId()) {
            if (this.listener != null) {
                this.listener.onForgotPassword();
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.apm_f_login, container, false);

        this.scrollView = rootView.findViewById(R.id.ScrollView);
        this.emailField = rootView.findViewById(R.id.EditTextEmail);
        this.passwordField = rootView.findViewById(R.id.EditTextPassword);
        this.connectButton = rootView.findViewById(R.id.TextViewConnect);
        this.forgetPasswordLayout = rootView.findViewById(R.id.LinearLayoutForgetPassword);
        this.textView1 = rootView.findViewById(R.id.TextView1);
        this.textView2 = rootView.findViewById(R.id.TextView2);
        this.textView3 = rootView.findViewById(R.id.TextView3);
        this.textView4 = rootView.findViewById(R.id.TextView4);

        BadgeStyle.applyScrollStyle(rootView.getContext(), this.scrollView);
        BadgeStyle.applyTextStyle(rootView.getContext(), emailField);
        BadgeStyle.applyTextStyle(rootView.getContext(), passwordField);

        textView1.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigDefaultTextColor());
        textView2.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigDefaultTextColor());
        textView3.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigDefaultTextColor());
        textView4.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigDefaultTextColor());

        BadgeStyle.applyTextColors(connectButton);

        // Setting the typeface and masking in code after inflation override whatever the layout
        // sets for this field.
        this.passwordField.setTypeface(Typeface.DEFAULT);
        this.passwordField.setTransformationMethod(new PasswordTransformationMethod());
        // The key listener lets Enter in the password field submit the form.
        this.passwordField.setOnKeyListener(this);

        this.connectButton.setOnClickListener(this);
        this.connectButton.setOnTouchListener(this);

        this.forgetPasswordLayout.setOnClickListener(this);
        this.forgetPasswordLayout.setOnTouchListener(this);

        // init email
        if (email != null) {
            this.emailField.setText(this.email);
        }

        return rootView;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (view.getId() == this.passwordField.getId()) {
            // Only the first key-down of Enter triggers a login, so key-up events and auto-repeat
            // cannot submit twice.
            if ((keyCode == KeyEvent.KEYCODE_ENTER) && (keyEvent.getRepeatCount() == 0) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                attemptLogin();
            }
        }
        // Returning false lets the field still process the key normally.
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // title
        this.setTitle(getResources().getString(R.string.APMLogin));
    }

}
