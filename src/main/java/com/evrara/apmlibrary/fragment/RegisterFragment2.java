/*
 * Registration form with first name, email, password and a terms toggle. A save tap hides the
 * keyboard and runs validateForm. Its checks go in order (network, first name, email, password of
 * at least four characters, terms) and stop at the first failure with a message dialog. A valid
 * form goes to RegisterListener.onRegister, and this fragment leaves the sign-up itself to that
 * listener. A preset first name and email, set before the view is built, fill the fields, and the
 * terms state in cguChecked is redrawn on every resume.
 */
package com.evrara.apmlibrary.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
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
import com.evrara.apmlibrary.utils.ValidationUtils;

public class RegisterFragment2 extends BaseFragment
{
	// Attributes
	private RegisterListener listener;

	/**
	 * Read only in onCreateView, so a value set after the view exists does not reach the field.
	 */
	private String presetFirstName;
	private String presetEmail;

	// Views
	private ScrollView scrollView;
	/**
	 * Field titles, coloured with the badge text colour in onCreateView.
	 */
	private TextView titleFirstName,titleEmail,titlePassword,titleCgu;
	private EditText firstNameField;
	private EditText emailField;
	private EditText passwordField;
	private TextView cguCheckBox;
	private TextView cguLink;
	private TextView saveButton;
    private View connectLayout;

	/**
	 * Kept on the fragment instance, not the view, so it outlives a rebuilt view; onResume redraws
	 * the icon from it.
	 */
	private boolean cguChecked =  false;

	/**
	 * Toggle CGU validation
	 */
	private void toggleCgu()
	{
		// The flag and the icon change together, so the icon shows the current state after each
		// tap.
		cguChecked = !cguChecked;
		ApmUtils.setToggleIcon(cguCheckBox, cguChecked);
	}

	/**
	 * Validate the form
	 * @return
	 */
	private boolean validateForm()
	{
		String firstName = firstNameField.getText().toString();
		String email = emailField.getText().toString();
		String password = passwordField.getText().toString();

		// Network is checked first; offline, no field is validated and only APMErrorMessage is
		// shown.
		if(WebServiceClient.getInstance(firstNameField.getContext()).isNetworkAvailable())
        {
			if (firstName != null && !firstName.equals(""))
			{
				// The email must be non-empty and also pass ValidationUtils.isValidEmail.
				if (email != null && !email.equals("") && ValidationUtils.isValidEmail(email))
				{
					// Example: "abc" fails with APMWrongPwd, while "abcd" passes.
					if (password != null && !password.equals("") && password.length() >= 4)
					{
						if (cguChecked)
						{
							return true;
						}
						else
						{
							// Here the message string goes in the second argument with null in the
							// third, the reverse of the calls in ChangePasswordFragment.
							BaseDialog.showMessageDialog(getActivity(), getResources().getString(R.string.APMWrongCGU), null, true);
						}
					}
					else
					{
						BaseDialog.showMessageDialog(getActivity(), getResources().getString(R.string.APMWrongPwd), null, true);
					}
				}
				else
				{
					BaseDialog.showMessageDialog(getActivity(), getResources().getString(R.string.APMWrongEmail), null, true);
				}
			}
			else
			{
				BaseDialog.showMessageDialog(getActivity(), getResources().getString(R.string.APMWrongFirstName), null, true);
			}
        }
        else
        {
			BaseDialog.showMessageDialog(getActivity(), getResources().getString(R.string.APMErrorMessage), null, true);
        }

		return false;
	}

	public void setListener(RegisterListener l) {  listener = l;  }

	// Handle the back button
	@Override
	public boolean onBackPressed() {
		return false;
	}

	public void setFirstName(String firstName)
	{
		presetFirstName = firstName;
	}

	public void setEmail(String email)
	{
		presetEmail = email;
	}

	/**
	 * Dispatches by view id. The CGU link reports onCguLinkClicked and the connect layout reports
	 * onConnectClicked. With no listener, clicks other than the checkbox do nothing.
	 */
	@Override
	public void onClick(View v)
	{
		if(v.getId() == cguCheckBox.getId())
		{
			toggleCgu();
		}
		else if(v.getId() == cguLink.getId())
		{
			if(listener != null)
			{
				listener.onCguLinkClicked();
			}
		}
		else if(v.getId() == saveButton.getId())
		{
			// The keyboard is hidden on every save tap, whether or not the form then passes.
			ApmUtils.hideKeyboard(getActivity(), passwordField);

			if(validateForm())
			{
				if(listener != null)
				{
					// The values are read from the fields again, so the listener gets the text as
					// it stands at the tap.
					listener.onRegister(firstNameField.getText().toString(), emailField.getText().toString(),  passwordField.getText().toString());
				}
			}
		}
		else if(v.getId() == connectLayout.getId())
        {
            if(listener != null) listener.onConnectClicked();
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    /**
     * Load view with its layout and set custom view styles
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        View v = inflater.inflate(R.layout.apm_f_register, container, false);

        scrollView = v.findViewById(R.id.ScrollView);
		titleFirstName = v.findViewById(R.id.TextView1);
		titleEmail = v.findViewById(R.id.TextView2);
		titlePassword = v.findViewById(R.id.TextView3);
		titleCgu = v.findViewById(R.id.TextView4);
		firstNameField = v.findViewById(R.id.EditTextFirstname);
		emailField = v.findViewById(R.id.EditTextEmail);
		passwordField = v.findViewById(R.id.EditTextPassword);
		// A TextView used as the terms checkbox; setToggleIcon draws its state and it takes the
		// badge main colour.
		cguCheckBox = v.findViewById(R.id.ImageViewCheckCGU);
		cguLink = v.findViewById(R.id.TextViewCGU);
		saveButton = v.findViewById(R.id.TextViewSave);
        connectLayout = v.findViewById(R.id.LinearLayoutConnect);

        // Styles
        BadgeStyle.applyScrollStyle(v.getContext(), scrollView);
        titleFirstName.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getTextColor());
		titleEmail.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getTextColor());
        titlePassword.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getTextColor());
		titleCgu.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getTextColor());
		BadgeStyle.applyTextStyle(v.getContext(), firstNameField);
		BadgeStyle.applyTextStyle(v.getContext(), emailField);
		BadgeStyle.applyTextStyle(v.getContext(), passwordField);
		BadgeStyle.applyTextColors(saveButton);
		cguLink.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getTextColor());
		cguCheckBox.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getMainColor());

        passwordField.setTypeface(Typeface.DEFAULT);
        passwordField.setTransformationMethod(new PasswordTransformationMethod());

		// A preset is applied only when set; null leaves the field as the layout defines it.
		if(presetFirstName != null)
		{
			firstNameField.setText(presetFirstName);
		}

		if(presetEmail != null)
		{
			emailField.setText(presetEmail);
		}

        // Set listeners
		cguCheckBox.setOnClickListener(this);
        // Each clickable view also gets the fragment as its touch listener, alongside click
        // handling.
        cguCheckBox.setOnTouchListener(this);
		cguLink.setOnClickListener(this);
        cguLink.setOnTouchListener(this);
		saveButton.setOnClickListener(this);
        saveButton.setOnTouchListener(this);
        connectLayout.setOnClickListener(this);
        connectLayout.setOnTouchListener(this);

		return v;
	}

    @Override
    public void onResume() {
        super.onResume();
		// onCreateView sets no toggle icon, so this redraw is what makes the icon match cguChecked
		// after the view is built or rebuilt.
		ApmUtils.setToggleIcon(cguCheckBox, cguChecked);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        setTitle(getResources().getString(R.string.APMLogin));
    }
}
