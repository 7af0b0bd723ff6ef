/*
 * Screen for editing one generosity: the user picks a value and a frequency from list dialogs,
 * types a ceiling, then saves or removes the generosity through WebServiceClient. The setters are
 * expected to run before onCreate, because onCreate seeds selectedValue and frequencyPosition from
 * the generosity and onCreateView then binds them into the views. The picker listeners write those
 * two fields back and refresh the labels. The save and delete callbacks read generosity and
 * listener directly from this fragment to report results.
 */
package com.evrara.apmlibrary.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.adapter.FrequencyAdapter;
import com.evrara.apmlibrary.adapter.StringListAdapter;
import com.evrara.apmlibrary.dialog.BaseDialog;
import com.evrara.apmlibrary.model.APMFrequencies;
import com.evrara.apmlibrary.model.APMFrequency;
import com.evrara.apmlibrary.model.APMGenerosity;
import com.evrara.apmlibrary.model.APMUser;
import com.evrara.apmlibrary.net.WebServiceClient;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;
import com.evrara.apmlibrary.sdk.BadgeStyle;

import java.util.ArrayList;

public class GenerosityEditFragment extends BaseFragment {

	// Data.
	APMUser user;
	/**
	 * Edited in place when saving and cleared by DeleteGenerosityCallback. It is package-private
	 * so the helper classes can reach it.
	 */
	APMGenerosity generosity;
	/**
	 * Optional; both callbacks check it for null before notifying.
	 */
	GenerosityListener listener;
	private APMFrequencies frequencies;
	/**
	 * Position value taken from an APMFrequency, not a list index. It stays null until it is
	 * seeded from the generosity or chosen in the picker.
	 */
	Integer frequencyPosition;
	/**
	 * Chosen value as text. On save it is converted with Integer.parseInt, so it must hold digits.
	 */
	String selectedValue;
	private ArrayList values;

	// UI.
	private ScrollView scrollView;
	public View connectedIndicator;
	public ImageView lineImage;
	public TextView actionLabel;
	private TextView valueText;
	private TextView frequencyText;
	private EditText ceilingInput;
	private TextView saveButton;
	private TextView removeButton;

	public void setListener(GenerosityListener listener) {
		this.listener = listener;
	}

	public void setFrequencies(APMFrequencies frequencies) {
		this.frequencies = frequencies;
	}

	public void setGenerosity(APMGenerosity generosity) {
		this.generosity = generosity;
	}

	public void setUser(APMUser user) {
		this.user = user;
	}

	public void setValues(ArrayList values) {
		this.values = values;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * Copies the tag label, ceiling and active flag into the views, and does nothing when
	 * generosity is null. removeButton is used without a null check, so the layout must contain
	 * it.
	 */
	private void bindGenerosity() {
		if (generosity != null) {
			if (actionLabel != null) {
				if (generosity.getTagLabel() != null) {
					actionLabel.setText(generosity.getTagLabel());
				} else {
					actionLabel.setText("");
				}
			}
			if (ceilingInput != null) {
				if (generosity.getGenerosityCeiling() != null) {
					// A null ceiling shows empty text; concatenating null would show the word
					// null.
					ceilingInput.setText("" + generosity.getGenerosityCeiling());
				} else {
					ceilingInput.setText("");
				}
			}
			if (connectedIndicator != null) {
				if (generosity.isActived()) {
					connectedIndicator.setVisibility(View.VISIBLE);
				} else {
					connectedIndicator.setVisibility(View.GONE);
				}
			}
			// Removal is offered only for an active generosity.
			if (generosity.isActived()) {
				removeButton.setVisibility(View.VISIBLE);
			} else {
				removeButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns true only when the network is available, a frequency and a value are both chosen,
	 * and the ceiling parses to an int from 1 to Integer.MAX_VALUE - 1. Every failing case shows
	 * the same generic error dialog.
	 */
	private boolean validateForm() {
		boolean valid = true;
		if (WebServiceClient.getInstance(getActivity()).isNetworkAvailable()) {
			if (frequencyPosition != null && selectedValue != null) {
				String ceilingStr = ceilingInput.getText().toString();
				try {
					// For example, "50" passes, while "0" or "-3" fails the range check. "", "abc"
					// or digits beyond the int range throw NumberFormatException, which is caught
					// below.
					int ceiling = Integer.parseInt(ceilingStr);
					if (ceiling <= 0 || ceiling == Integer.MAX_VALUE) {
						valid = false;
						// Error message.
						String errorMessage = getResources().getString(R.string.APMErrorMessage);
						BaseDialog.showMessageDialog(getActivity(), errorMessage, null, true);
					}
				} catch (Exception e) {
					valid = false;
					// Error message.
					String errorMessage = getResources().getString(R.string.APMErrorMessage);
					BaseDialog.showMessageDialog(getActivity(), errorMessage, null, true);
				}
			} else {
				valid = false;
				// Error message.
				String errorMessage = getResources().getString(R.string.APMErrorMessage);
				BaseDialog.showMessageDialog(getActivity(), errorMessage, null, true);
			}
		} else {
			valid = false;
			// Error message.
			String errorMessage = getResources().getString(R.string.APMErrorMessage);
			BaseDialog.showMessageDialog(getActivity(), errorMessage, null, true);
		}
		return valid;
	}

	/**
	 * Shows the label of the frequency at frequencyPosition. It falls back to the generic
	 * frequency title when no position is set or the lookup gives no label. It does nothing at all
	 * when frequencies was never set.
	 */
	final void updateFrequencyLabel() {
		if (frequencies != null) {
			if (frequencyPosition == null) {
				frequencyText.setText(getResources().getString(R.string.APMFrequency));
			} else {
				APMFrequency selectedFrequency = frequencies.getFromPosition(frequencyPosition);
				if (selectedFrequency != null && selectedFrequency.getLabel() != null) {
					frequencyText.setText(selectedFrequency.getLabel());
				} else {
					frequencyText.setText(getResources().getString(R.string.APMFrequency));
				}
			}
		}
	}

	/**
	 * Shows the chosen value, or the generic generosity title when no value is chosen.
	 */
	final void updateValueLabel() {
		if (selectedValue != null) {
			valueText.setText(selectedValue);
		} else {
			valueText.setText(getResources().getString(R.string.APMGenerosity));
		}
	}

	/**
	 * Show generosity frequency picker.
	 **/
	public void showFrequencyPicker() {
		// Opens nothing when the frequency list is null or empty.
		if (frequencies != null && frequencies.size() > 0) {
			FrequencyAdapter adapter = new FrequencyAdapter(getActivity(), R.layout.apm_c_frequency, frequencies);
			// Dialog.
			String message = getResources().getString(R.string.APMSelectFrequency);
			// The listener gets the same adapter so it can map the tapped row back to its
			// APMFrequency.
			BaseDialog.showListDialog(getActivity(), message, adapter, new FrequencySelectListener(this, adapter), true);
		}
	}

	/**
	 * Show generosity value picker.
	 **/
	public void showValuePicker() {
		// Same guard for the value list: no dialog when it is null or empty.
		if (values != null && values.size() > 0) {
			StringListAdapter adapter = new StringListAdapter(getActivity(), R.layout.apm_c_value, values);
			// Dialog.
			String message = getResources().getString(R.string.APMSelectValue);
			BaseDialog.showListDialog(getActivity(), message, adapter, new SpinnerItemListener(this, adapter), true);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches clicks by view id. Any other view falls through to BaseFragment.onClick.
		if (v.getId() == valueText.getId()) {
			showValuePicker();
		} else if (v.getId() == frequencyText.getId()) {
			showFrequencyPicker();
		} else if (v.getId() == saveButton.getId()) {
			if (validateForm()) {
				// The form is copied into generosity only after validation, so a rejected form
				// leaves the model untouched.
				generosity.setGenerosityFrequence(frequencyPosition);
				generosity.setGenerosityValue(Integer.parseInt(selectedValue));
				try {
					// validateForm has already parsed this same text, so the catch is not expected
					// to run.
					generosity.setGenerosityCeiling(Integer.parseInt(ceilingInput.getText().toString()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Progress stays visible until SaveGenerosityCallback hides it, on success or on
				// failure.
				showProgress();
				WebServiceClient.getInstance(getActivity()).saveGenerosity(user.getUserToken(), generosity,
						new SaveGenerosityCallback(this));
			}
		} else if (v.getId() == removeButton.getId()) {
			// Connectivity is checked before any confirmation is shown; offline, the user gets the
			// error dialog instead.
			if (WebServiceClient.getInstance(getActivity()).isNetworkAvailable()) {
				// Dialog.
				String message = getResources().getString(R.string.APMDeleteGenerosity);
				String leftLabel = getResources().getString(R.string.APMYes);
				String rightLabel = getResources().getString(R.string.APMNo);
				// Yes is the left button, which DeleteGenerosityDialogListener.onLeftClick treats
				// as confirmation. No is the right button, which does nothing.
				BaseDialog.showConfirmDialog(getActivity(), null, message, leftLabel, rightLabel,
						new DeleteGenerosityDialogListener(this), null, true);
			} else {
				// Error message.
				String errorMessage = getResources().getString(R.string.APMErrorMessage);
				BaseDialog.showMessageDialog(getActivity(), errorMessage, null, true);
			}
		} else {
			super.onClick(v);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Seeds the picker state from the existing generosity, so the labels start on its current
		// values. For example, a stored value of 20 becomes selectedValue "20". This runs before
		// onCreateView reads these fields.
		if (generosity != null) {
			if (generosity.getGenerosityValue() != null) {
				selectedValue = "" + generosity.getGenerosityValue();
			}
			if (generosity.getGenerosityFrequence() != null) {
				frequencyPosition = generosity.getGenerosityFrequence();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout.
		View v = inflater.inflate(R.layout.apm_f_edit_generosity, container, false);
		scrollView = v.findViewById(R.id.ScrollView);
		connectedIndicator = v.findViewById(R.id.ImageViewGenerosityConnected);
		lineImage = v.findViewById(R.id.ImageViewLine);
		actionLabel = v.findViewById(R.id.TextViewGenerosityAction);
		valueText = v.findViewById(R.id.TextViewValue);
		frequencyText = v.findViewById(R.id.TextViewFrequency);
		ceilingInput = v.findViewById(R.id.EditTextCeiling);
		saveButton = v.findViewById(R.id.TextViewSave);
		removeButton = v.findViewById(R.id.TextViewRemove);
		// Styles.
		BadgeStyle.applyScrollStyle(v.getContext(), scrollView);
		BadgeStyle.applyTextStyle(v.getContext(), valueText);
		BadgeStyle.applyTextStyle(v.getContext(), frequencyText);
		BadgeStyle.applyTextStyle(v.getContext(), ceilingInput);
		actionLabel
				.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigDefaultTextColor());
		lineImage.setBackgroundColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigBorderColor());
		BadgeStyle.applyTextColors(saveButton);
		BadgeStyle.applyTextColors(removeButton);
		// Toucheable elements.
		valueText.setOnClickListener(this);
		frequencyText.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		removeButton.setOnClickListener(this);
		valueText.setOnTouchListener(this);
		frequencyText.setOnTouchListener(this);
		saveButton.setOnTouchListener(this);
		removeButton.setOnTouchListener(this);
		// Bind generosity.
		bindGenerosity();
		// Labels.
		updateValueLabel();
		updateFrequencyLabel();
		// Returning the view.
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// titleView comes from BaseFragment and may be null. The size is a pixel value read from
		// the SP18 dimension, hence COMPLEX_UNIT_PX.
		if (titleView != null) {
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.SP18));
		}
		setTitle(getResources().getString(R.string.APMSetAction));
	}
}
