/*
 * Screen where a user enters an email address to ask for a password renewal. Tapping send checks
 * the network and the address, shows progress, and gives the address to WebServiceClient. The
 * ForgetPasswordCallback passed with it later hides the progress and reports the server's status
 * to the listener set through setListener. Other clicks, such as the back button, go to the base
 * class.
 */
package com.evrara.apmlibrary.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.dialog.BaseDialog;
import com.evrara.apmlibrary.net.WebServiceClient;
import com.evrara.apmlibrary.sdk.BadgeStyle;
import com.evrara.apmlibrary.utils.StringUtils;

public class ForgetPasswordFragment extends BaseFragment {

    /**
     * ForgetPasswordCallback reads this field; if it is null, the status is dropped.
     */
    ForgetPasswordListener listener = null;
    private ScrollView scrollView;
    private EditText emailField;
    private TextView sendButton;

    /**
     * The network is checked first, so with no connection the generic error appears even for a bad
     * address. Otherwise an empty or malformed address shows the wrong-email message. Each failure
     * shows one dialog and returns false.
     */
    private boolean isEmailValid() {
        boolean result = true;
        String email = emailField.getText().toString();
        if (WebServiceClient.getInstance(getActivity()).isNetworkAvailable()) {
            if (email == null || email.equals("") || !StringUtils.isValidEmail(email)) {
                result = false;
                BaseDialog.showMessageDialog(getActivity(), null,
                        getActivity().getResources().getString(
                                R.string.APMWrongEmail),
                        true);
            }
        } else {
            result = false;
            BaseDialog.showMessageDialog(getActivity(), null,
                    getActivity().getResources().getString(
                            R.string.APMErrorMessage),
                    true);
        }
        return result;
    }

    public void setListener(ForgetPasswordListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == sendButton.getId()) {
            if (isEmailValid()) {
                String email = emailField.getText().toString();

                // The callback hides this progress on both success and failure.
                showProgress();
                WebServiceClient.getInstance(getActivity()).renewUserPassword(
                        email, new ForgetPasswordCallback(this));
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.apm_f_forget_password,
                container, false);

        scrollView = view.findViewById(R.id.ScrollView);
        emailField = view.findViewById(R.id.EditTextEmail);
        sendButton = view.findViewById(R.id.TextViewSend);

        BadgeStyle.applyScrollStyle(view.getContext(), scrollView);

        BadgeStyle.applyTextStyle(view.getContext(), emailField);

        BadgeStyle.applyTextColors(sendButton);

        sendButton.setOnClickListener(this);
        // The touch listener adds the base class's press fade.
        sendButton.setOnTouchListener(this);

        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This runs after super.onViewCreated, which looks up titleView.
        setTitle(getResources().getString(R.string.APMForgetPassword));
        
        if (titleView != null) {
            // The sp value is already in pixels, so it is not scaled twice.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                    .getDimensionPixelSize(R.dimen.SP20));
        }
    }

}
