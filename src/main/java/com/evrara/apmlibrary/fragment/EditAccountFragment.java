/*
 * Lets the signed-in user view and edit gender, names, phone, city and birthday; the email is
 * shown but not sent on save. On first view creation it fetches the user through
 * UserFetchCallback, which replaces user and refreshes the fields, and onResume also refreshes
 * them from user. Save validates, then sends the field texts and gender code through
 * SaveAccountCallback, which replaces user and reports it to the UserChangeListener. setUser must
 * be called before the view is created, since both requests read the user's token.
 */
package com.evrara.apmlibrary.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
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
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;
import com.evrara.apmlibrary.sdk.BadgeStyle;
import com.evrara.apmlibrary.utils.ApmUtils;

import java.util.Calendar;

public class EditAccountFragment extends BaseFragment {
    /**
     * Package-visible so the request callbacks can replace it with the server's copy.
     */
    APMUser user;
    UserChangeListener listener;
    private ScrollView scrollView;
    private TextView mrsButton;
    private TextView mrButton;
    private EditText firstNameField;
    private EditText lastNameField;
    private TextView emailField;
    private EditText phoneField;
    private EditText cityField;
    /**
     * Package-visible so BirthdayDateSetListener can write the picked date; its dd/MM/yyyy text is
     * what save sends.
     */
    TextView birthdayField;
    private TextView headerView;
    private TextView saveButton;
    /**
     * Selected gender code: 1 for the mrs button, 2 for the mr button, and -1 until
     * updateGenderSelection first runs.
     */
    private int gender = -1;






    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.apm_f_edit_account, container, false);
        this.scrollView = v.findViewById(R.id.ScrollView);
        this.mrsButton = v.findViewById(R.id.TextViewMme);
        this.mrButton = v.findViewById(R.id.TextViewM);
        this.firstNameField = v.findViewById(R.id.EditTextFirstname);
        this.lastNameField = v.findViewById(R.id.EditTextLastname);
        this.emailField = v.findViewById(R.id.EditTextEmail);
        this.phoneField = v.findViewById(R.id.EditTextPhone);
        this.cityField = v.findViewById(R.id.EditTextCity);
        this.birthdayField = v.findViewById(R.id.TextViewBirthday);
        this.headerView = v.findViewById(R.id.TextView0);
        this.saveButton = v.findViewById(R.id.TextViewSave);
        BadgeStyle.applyScrollStyle(v.getContext(), this.scrollView);
        BadgeStyle.applyTextColors(this.saveButton);
        BadgeStyle.applyTextStyle(v.getContext(), this.firstNameField);
        BadgeStyle.applyTextStyle(v.getContext(), this.lastNameField);
        this.emailField.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigFormTextColor());
        this.emailField.setHintTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigDefaultTextColor());
        BadgeStyle.applyTextStyle(v.getContext(), this.phoneField);
        BadgeStyle.applyTextStyle(v.getContext(), this.cityField);
        BadgeStyle.applyTextStyle(v.getContext(), this.birthdayField);
        this.headerView.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigDefaultTextColor());
        // The fragment handles these clicks itself; ids it does not recognise fall through to the
        // base class's onClick.
        this.mrsButton.setOnClickListener(this);
        this.mrButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        this.birthdayField.setOnClickListener(this);
        this.saveButton.setOnTouchListener(this);
        this.birthdayField.setOnTouchListener(this);
        return v;
    }

    /**
     * Styles the two buttons as a pair: the selected one is filled with the border colour and gets
     * the popup background as its text colour, and the other gets the reverse. Any code other than
     * 1 styles mr as selected, but the raw code is stored, so save only sends it when it is 1 or
     * 2.
     */
    private void updateGenderSelection(int gender) {
        if (gender == 1) {
            BadgeStyle.setBackground(this.mrsButton, this.getResources().getDimensionPixelSize(R.dimen.DIP1), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigBorderColor(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigCornerRadius(), 0F, 0F, APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigCornerRadius(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigBorderColor());
            this.mrsButton.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigPopupBackground());
            BadgeStyle.setBackground(this.mrButton, this.getResources().getDimensionPixelSize(R.dimen.DIP1), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigBorderColor(), 0F, APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigCornerRadius(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigCornerRadius(), 0F, APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigPopupBackground());
            this.mrButton.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigBorderColor());
        } else {
            BadgeStyle.setBackground(this.mrsButton, this.getResources().getDimensionPixelSize(R.dimen.DIP1), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigBorderColor(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigCornerRadius(), 0F, 0F, APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigCornerRadius(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigPopupBackground());
            this.mrsButton.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigBorderColor());
            BadgeStyle.setBackground(this.mrButton, this.getResources().getDimensionPixelSize(R.dimen.DIP1), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigBorderColor(), 0F, APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigCornerRadius(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigCornerRadius(), 0F, APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigBorderColor());
            this.mrButton.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigPopupBackground());
        }

        this.gender = gender;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The server fetch happens only while firstResume is set; otherwise the fields come from
        // the stored user in onResume.
        if (this.firstResume) {
            this.loadUserFromServer();
        }

        this.setTitle(this.getResources().getString(R.string.APMMyAccount));
    }

    @Override
    public void onResume() {
        super.onResume();
        this.refreshFields();
    }

    /**
     * Requests the account through editUser with the stored token; UserFetchCallback hides the
     * progress shown here.
     */
    private void loadUserFromServer() {
        this.showProgress();
        WebServiceClient.getInstance(this.getActivity()).editUser(this.user.getUserToken(), new UserFetchCallback(this));
    }

    /**
     * Copies user into the form and writes an empty string for each null value, so text from an
     * earlier user is not left behind; a null gender is shown as 2. When user is null the fields
     * stay as they are.
     */
    final void refreshFields() {
        if (this.user != null) {
            if (this.user.getGender() != null) {
                this.updateGenderSelection(this.user.getGender().intValue());
            } else {
                this.updateGenderSelection(2);
            }

            if (this.user.getFirstName() != null) {
                this.firstNameField.setText(this.user.getFirstName());
            } else {
                this.firstNameField.setText("");
            }

            if (this.user.getLastName() != null) {
                this.lastNameField.setText(this.user.getLastName());
            } else {
                this.lastNameField.setText("");
            }

            if (this.user.getEmail() != null) {
                this.emailField.setText(this.user.getEmail());
            } else {
                this.emailField.setText("");
            }

            if (this.user.getMobileNumber() != null) {
                this.phoneField.setText(this.user.getMobileNumber());
            } else {
                this.phoneField.setText("");
            }

            if (this.user.getTown() != null) {
                this.cityField.setText(this.user.getTown());
            } else {
                this.cityField.setText("");
            }

            if (this.user.getBirthDate() != null) {
                this.birthdayField.setText(ApmUtils.formatDate(this.user.getBirthDate(), "dd/MM/yyyy"));
            } else {
                this.birthdayField.setText("");
            }
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == this.mrsButton.getId()) {
            this.updateGenderSelection(1);
        } else if (view.getId() == this.mrButton.getId()) {
            this.updateGenderSelection(2);
        } else if (view.getId() == this.saveButton.getId()) {
            if (this.validateForm()) {
                String firstName = this.firstNameField.getText().toString();
                String lastName = this.lastNameField.getText().toString();
                String phone = this.phoneField.getText().toString();
                String gender = "";
                // Any other code, such as the initial -1, is sent as an empty string; gender 2 is
                // sent as the text 2.
                if (this.gender == 2 || this.gender == 1) {
                    gender = "" + this.gender;
                }

                // The birthday goes out as the displayed dd/MM/yyyy text, or empty if none was
                // set.
                String birthDate = this.birthdayField.getText().toString();
                String city = this.cityField.getText().toString();
                this.showProgress();
                WebServiceClient.getInstance(this.getActivity()).saveUser(this.user.getUserToken(), firstName, lastName, phone, gender, birthDate, city, new SaveAccountCallback(this));
            }
        } else if (view.getId() == this.birthdayField.getId()) {
            Calendar calendar = Calendar.getInstance();
            // MONTH is zero-based, which is what DatePickerDialog expects.
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // The picker starts on today unless the field already holds a date, which is parsed
            // back with the same pattern BirthdayDateSetListener writes.
            String dateText = this.birthdayField.getText().toString();
            if (dateText != null && !dateText.equals("")) {
                Calendar birthday = Calendar.getInstance();
                birthday.setTime(ApmUtils.parseDate(dateText, "dd/MM/yyyy"));
                // 1, 2 and 5 are the values of Calendar.YEAR, Calendar.MONTH and
                // Calendar.DAY_OF_MONTH.
                year = birthday.get(1);
                month = birthday.get(2);
                day = birthday.get(5);
            }

            // The listener writes the chosen date straight into birthdayField; nothing is sent
            // until the save button is pressed.
            DatePickerDialog picker = new DatePickerDialog(this.getActivity(), R.style.APMThemeDefaultDialogSystem, new BirthdayDateSetListener(this), year, month, day);
            picker.show();
        } else {
            super.onClick(view);
        }
    }



    /**
     * Checks the network first and the first name second, and shows a message dialog for only the
     * first failure; the other fields are not checked.
     */
    private boolean validateForm() {
        boolean isValid = true;
        String firstName = this.firstNameField.getText().toString();
        if (!WebServiceClient.getInstance(this.getActivity()).isNetworkAvailable()) {
            BaseDialog.showMessageDialog(this.getActivity(), null, this.getActivity().getResources().getString(R.string.APMErrorMessage), true);
            isValid = false;
        } else if (firstName == null || firstName.equals("")) {
            BaseDialog.showMessageDialog(this.getActivity(), null, this.getActivity().getResources().getString(R.string.APMWrongFirstName), true);
            isValid = false;
        }

        return isValid;
    }

    /**
     * The listener is read only when a save succeeds, so it can be set any time before then.
     */
    public void setUserListener(UserChangeListener listener) {
        this.listener = listener;
    }

    public void setUser(APMUser user) {
        this.user = user;
    }
}
