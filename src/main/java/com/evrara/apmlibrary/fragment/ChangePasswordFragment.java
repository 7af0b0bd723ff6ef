/*
 * Screen for changing the password, with three masked fields and a save button. A tap on save runs
 * validateForm, which needs a network and two matching new passwords of at least four characters.
 * It then shows progress and sends the old, new and confirm passwords with the user's token, and
 * ChangePasswordCallback hides progress and reports back through listener. setUser must be called
 * before save is tapped, because onClick reads the user's token.
 */
package com.evrara.apmlibrary.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.dialog.BaseDialog;
import com.evrara.apmlibrary.model.APMUser;
import com.evrara.apmlibrary.net.WebServiceClient;
import com.evrara.apmlibrary.sdk.BadgeStyle;

public class ChangePasswordFragment extends BaseFragment {
    // Attributes
    OnPasswordChangedListener listener;
    /**
     * Package-visible because ChangePasswordCallback reloads it from the server reply and hands it
     * to the controller.
     */
    APMUser user;

    // Views
    private ScrollView scrollView;
    /**
     * Not checked locally; its text is sent as typed.
     */
    private EditText oldPasswordField;
    private EditText newPasswordField;
    private EditText confirmPasswordField;
    private TextView saveButton;

    /**
     * Validate the form
     * @return
     */
    private boolean validateForm()
    {
        // The checks run in order and the first failure shows one dialog. No network gives
        // APMErrorMessage. An empty field, a length under four or a mismatch all give APMWrongPwd.
        // Example: "abcd" and "abce" pass the length check and fail on equality.
        String password1 = newPasswordField.getText().toString();
        String password2 = confirmPasswordField.getText().toString();

        if(WebServiceClient.getInstance(getActivity()).isNetworkAvailable())
        {
            if (password1 != null && !password1.equals("") && password2 != null && !password2.equals(""))
            {
                // Four characters is the minimum, so "abc" typed twice still fails here.
                if(password1.length() >= 4 && password2.length() >= 4)
                {
                    if (password1.equals(password2))
                    {
                        return true;
                    }
                    else
                    {
                        BaseDialog.showMessageDialog(getActivity(), null, getActivity().getResources().getString(R.string.APMWrongPwd), true);
                    }
                }
                else
                {
                    BaseDialog.showMessageDialog(getActivity(), null, getActivity().getResources().getString(R.string.APMWrongPwd), true);
                }
            }
            else
            {
                BaseDialog.showMessageDialog(getActivity(), null, getActivity().getResources().getString(R.string.APMWrongPwd), true);
            }
        }
        else
        {
            BaseDialog.showMessageDialog(getActivity(), null, getActivity().getResources().getString(R.string.APMErrorMessage), true);
        }

        // Reached after any failed check, once its dialog is shown.
        return false;
    }

    public void setListener(OnPasswordChangedListener l) {  listener = l;  }

    public void setUser(APMUser u) {  user = u;  }

    // Handle the back button
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v)
    {
        // Only the save button is handled here; clicks on other views go to BaseFragment.onClick.
        if(v.getId() == saveButton.getId())
        {
            if(validateForm())
            {
                String oldPassword = oldPasswordField.getText().toString();
                String newPassword = newPasswordField.getText().toString();
                // The confirmation is sent as well, although validateForm has already checked that
                // it equals the new password.
                String confirm = confirmPasswordField.getText().toString();

                // Progress stays on screen until ChangePasswordCallback hides it on success or
                // failure.
                showProgress();
                WebServiceClient.getInstance(getActivity()).saveUserPassword(user.getUserToken(), oldPassword, newPassword, confirm, new ChangePasswordCallback(this));
            }
        }
        else
        {
            super.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Load layout into the view and set custom view styles
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.apm_f_change_password, container, false);

        scrollView = v.findViewById(R.id.ScrollView);
        oldPasswordField = v.findViewById(R.id.EditTextOldPassword);
        newPasswordField = v.findViewById(R.id.EditTextPassword1);
        confirmPasswordField = v.findViewById(R.id.EditTextPassword2);
        saveButton = v.findViewById(R.id.TextViewSave);

        // Custom view styles
        BadgeStyle.applyScrollStyle(v.getContext(), scrollView);
        BadgeStyle.applyTextStyle(v.getContext(), oldPasswordField);
        BadgeStyle.applyTextStyle(v.getContext(), newPasswordField);
        BadgeStyle.applyTextStyle(v.getContext(), confirmPasswordField);
        BadgeStyle.applyTextColors(saveButton);

        // Each field gets the default typeface and a password transformation, so its characters
        // show as dots.
        oldPasswordField.setTypeface(Typeface.DEFAULT);
        oldPasswordField.setTransformationMethod(new PasswordTransformationMethod());
        newPasswordField.setTypeface(Typeface.DEFAULT);
        newPasswordField.setTransformationMethod(new PasswordTransformationMethod());
        confirmPasswordField.setTypeface(Typeface.DEFAULT);
        confirmPasswordField.setTransformationMethod(new PasswordTransformationMethod());

        // Set listeners
        saveButton.setOnClickListener(this);
        // The fragment also takes the button's touch events, alongside its clicks.
        saveButton.setOnTouchListener(this);

        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // titleView comes from BaseFragment and may be null; then the title is set without
        // resizing.
        if(titleView!=null)
        {
            // The SP18 dimension is read as pixels, so it is applied with COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.SP18));
        }

        setTitle(getResources().getString(R.string.APMMyPassword));
    }
}
