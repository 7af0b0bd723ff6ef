/*
 * Shows one gift or burn: its label, value, description, logo and HTML conditions, plus a code, a
 * barcode, share actions or a relabelled button, chosen by the burn type. When no burn exists yet,
 * the convert button calls checkGiftAvailability. ConvertCallback then sets the burn, lowers the
 * user balance and, on the UI thread, calls updateGiftType. Logo loads report through GiftCallback
 * or BurnCallback, whose runnables call updateViews again on the UI thread. The setters fill gift,
 * burn, user and listener, which updateViews reads on each resume.
 */
package com.evrara.apmlibrary.fragment;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.dialog.BaseDialog;
import com.evrara.apmlibrary.model.APMBurn;
import com.evrara.apmlibrary.model.APMGift;
import com.evrara.apmlibrary.model.APMUser;
import com.evrara.apmlibrary.net.WebServiceClient;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;
import com.evrara.apmlibrary.sdk.BadgeStyle;
import com.evrara.apmlibrary.utils.ApmUtils;

public class GiftDetailFragment extends BaseFragment {

	/**
	 * Package-visible so the callbacks and runnables in this package can read them.
	 * ConvertCallback replaces burn and writes a new balance into user.
	 */
	APMGift gift;
	APMBurn burn;
	APMUser user;

	private TextView giftLabel;
	private TextView convertButton;
	private TextView yourGiftLabel;
	private TextView codeValueText;
	private ImageView logoImage;
	private ProgressBar mediaProgressBar;
	private TextView valueText;
	private View actionsLayout;
	private View mailLayout;
	private View passbookLayout;
	private View smsLayout;
	private View barcodeLayout;
	private TextView yourBarcodeLabel;
	private ImageView barcodeImage;
	private TextView barcodeCodeText;
	private TextView descriptionText;
	private ScrollView scrollView;
	private TextView sectionText0;
	private TextView sectionText1;
	private TextView sectionText2;
	private TextView sectionText3;
	private TextView sectionText4;
	private TextView sectionText5;
	private TextView sectionText6;
	private TextView sectionText7;
	private TextView sectionText8;
	private ImageView dividerImage1;
	private ImageView dividerImage2;
	private ImageView dividerImage3;
	private ImageView dividerImage4;
	private ImageView dividerImage5;
	private LinearLayout descriptionLayout;
	private LinearLayout conditionsLayout;
	private LinearLayout conditionsButtonLayout;
	private WebView conditionsWebView;

	/**
	 * When true, showActions keeps the share actions hidden, and onViewCreated picks the history
	 * title at the smaller size.
	 */
	private boolean fromHistory;
	
	/**
	 * Optional, and every use checks it for null. It is told of the burn for type 2 taps and
	 * barcode taps, and of the user after a conversion.
	 */
	GiftActionListener listener;
	
	@Override
	public boolean onBackPressed() {		
		return false;
	}


	public void setFromHistory(boolean fromHistory) {
		this.fromHistory = fromHistory;
	}
	
	/**
	 * Dispatches by view id. With no burn yet, the convert button starts a conversion. Once a burn
	 * exists, its type picks the action: 3 or 4 calls use, 2 hands the burn to the listener, and a
	 * null type or any other value does nothing. Ids not matched here go to the superclass.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == convertButton.getId()) {
			if (burn != null) {
				if (burn.getType() == null) {
					
				} else if ((burn.getType().intValue() == 3) ||
					(burn.getType().intValue() == 4)) {
					burn.use(getActivity());
				} else if (burn.getType().intValue() == 2) {
					if (listener != null) {
						listener.onBurnChanged(burn);
					}
				} else if (burn.getType().intValue() == 1) {
					
				}
			} else {
				convertGift();
			}
		} else if (v.getId() == mailLayout.getId()) {
			// Mail and SMS both go through shareGift, which differ only in the plain text flag.
			shareByMail();
		} else if (v.getId() == passbookLayout.getId()) {
			shareByPassbook();
		} else if (v.getId() == smsLayout.getId()) {
			shareBySms();
		} else if (v.getId() == barcodeImage.getId()) {
			if (listener != null) {
				listener.onBurnChanged(burn);
			}
		} else if (v.getId() == conditionsButtonLayout.getId()) {
			// The conditions button toggles the HTML between shown and gone.
			if (conditionsWebView.getVisibility() == View.VISIBLE) {
				conditionsWebView.setVisibility(View.GONE);
			} else {
				conditionsWebView.setVisibility(View.VISIBLE);
			}
		} else if (v.getId() == conditionsWebView.getId()) {
			// Tapping the conditions text itself hides it again.
			conditionsWebView.setVisibility(View.GONE);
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
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.apm_f_gift, container, false);
		
		scrollView = v.findViewById(R.id.ScrollView);
		giftLabel = v.findViewById(R.id.TextViewGiftLabel);
		// A TextView set to marquee ellipsizing scrolls only while selected.
		giftLabel.setSelected(true); 
		convertButton = v.findViewById(R.id.TextViewConvert);
		yourGiftLabel = v.findViewById(R.id.TextViewYourGift);
		codeValueText = v.findViewById(R.id.TextViewGiftCodeValue);
		logoImage = v.findViewById(R.id.ImageViewGiftLogo);
		mediaProgressBar = v.findViewById(R.id.ProgressBar);
		valueText = v.findViewById(R.id.TextViewGiftValue);
		actionsLayout = v.findViewById(R.id.LinearLayoutGiftActions);
		mailLayout  =  v.findViewById(R.id.LinearLayoutMail);
		passbookLayout  =  v.findViewById(R.id.LinearLayoutPassbook);
		smsLayout  =  v.findViewById(R.id.LinearLayoutSms);
		barcodeLayout  =  v.findViewById(R.id.LinearLayoutBarcode);
		yourBarcodeLabel = v.findViewById(R.id.TextViewYourBarcode);
		barcodeImage = v.findViewById(R.id.ImageViewBarcode);
		barcodeCodeText = v.findViewById(R.id.TextViewCodeBarcode);
		descriptionText = v.findViewById(R.id.TextViewGiftDescription);
		descriptionLayout  =  v.findViewById(R.id.LinearLayoutDescription);
		conditionsLayout  =  v.findViewById(R.id.LinearLayoutConditions);
		conditionsButtonLayout  =  v.findViewById(R.id.LinearLayoutButtonCondition);
		conditionsWebView  =  v.findViewById(R.id.WebViewConditions);
		sectionText0 = v.findViewById(R.id.TextView0);
		sectionText1 = v.findViewById(R.id.TextView1);
		sectionText2 = v.findViewById(R.id.TextView2);
		sectionText3 = v.findViewById(R.id.TextView3);
		sectionText4 = v.findViewById(R.id.TextView4);
		sectionText5 = v.findViewById(R.id.TextView5);
		sectionText6 = v.findViewById(R.id.TextView6);
		sectionText7 = v.findViewById(R.id.TextView7);
		sectionText8 = v.findViewById(R.id.TextView8);
		dividerImage1 = v.findViewById(R.id.ImageViewLine1);
		dividerImage2 = v.findViewById(R.id.ImageViewLine2);
		dividerImage3 = v.findViewById(R.id.ImageViewLine3);
		dividerImage4 = v.findViewById(R.id.ImageViewLine4);
		dividerImage5 = v.findViewById(R.id.ImageViewLine5);
		

		// All theme colors come from the shared badge manager. The main texts use its default text
		// color.
		giftLabel.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigDefaultTextColor());
		valueText.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigDefaultTextColor());
		descriptionText.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigDefaultTextColor());
		yourGiftLabel.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigDefaultTextColor());
		codeValueText.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigDefaultTextColor());
		yourBarcodeLabel.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigDefaultTextColor());
		// The code box has no stroke, rounded corners, and a fill of the default text color passed
		// through withAlpha with 79, so the code sits on a tinted version of its own color.
		BadgeStyle.setUniformBackground(codeValueText, 0,0,APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getTitleCornerRadius(), ApmUtils.withAlpha(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigDefaultTextColor(), 79));
		
		// Sections 0 to 5 take the popup background color as text color, and sections 6 to 8 the
		// default text color.
		sectionText0.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigPopupBackground());
		sectionText1.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigPopupBackground());
		sectionText2.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigPopupBackground());
		sectionText3.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigPopupBackground());
		sectionText4.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigPopupBackground());
		sectionText5.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigPopupBackground());
		sectionText6.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigDefaultTextColor());
		sectionText7.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigDefaultTextColor());
		sectionText8.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigDefaultTextColor());		
		// The five divider lines are filled with the border color.
		dividerImage1.setBackgroundColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigBorderColor());
		dividerImage2.setBackgroundColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigBorderColor());
		dividerImage3.setBackgroundColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigBorderColor());
		dividerImage4.setBackgroundColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigBorderColor());
		dividerImage5.setBackgroundColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigBorderColor());
		
		BadgeStyle.applyScrollStyle(v.getContext(), scrollView);

		BadgeStyle.applyTextColors(convertButton);
		// The mail, passbook and SMS buttons share one look: stroked with the popup background
		// color, rounded, and filled with the button background.
		BadgeStyle.setUniformBackground(mailLayout, APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getTitleStrokeWidth(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigPopupBackground(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getTitleCornerRadius(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigButtonBackground());
		BadgeStyle.setUniformBackground(passbookLayout, APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getTitleStrokeWidth(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigPopupBackground(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getTitleCornerRadius(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigButtonBackground());
		BadgeStyle.setUniformBackground(smsLayout, APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getTitleStrokeWidth(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigPopupBackground(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getTitleCornerRadius(), APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigButtonBackground());

		// Each tappable view routes both clicks and touches to this fragment, and onClick then
		// tells them apart by id.
		convertButton.setOnClickListener(this);
		convertButton.setOnTouchListener(this);
		mailLayout.setOnClickListener(this);
		mailLayout.setOnTouchListener(this);
		passbookLayout.setOnClickListener(this);
		passbookLayout.setOnTouchListener(this);
		smsLayout.setOnClickListener(this);
		smsLayout.setOnTouchListener(this);
		barcodeImage.setOnClickListener(this);
		barcodeImage.setOnTouchListener(this);
		conditionsButtonLayout.setOnClickListener(this);
		conditionsButtonLayout.setOnTouchListener(this);
		
		// Enables DOM storage by reflection; failures are ignored
		try {
			conditionsWebView.getSettings().getClass()
            .getMethod("setDomStorageEnabled", boolean.class)
            .invoke(conditionsWebView.getSettings(), true);

		} catch (Exception e) {

		}
		// Fully transparent, with alpha 0, so the themed background shows behind the conditions
		// HTML.
		conditionsWebView.setBackgroundColor(0x00000000);
		
		conditionsWebView.setOnClickListener(this);
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The views are refilled on every resume, so data given to the setters while the fragment
		// was away shows when it comes back.
		updateViews();
	}
	
	/**
	 * Fills the views from gift and falls back to burn for the label, value and logo; either may
	 * be null. onResume calls it, and so do the refresh runnables after a media request, so it
	 * touches views only on the UI thread.
	 */
	void updateViews() {
		if ((gift != null) && (gift.getLabel() != null)) {
			giftLabel.setText(gift.getLabel());
		} else if ((burn != null) && (burn.getLabel() != null)) {
			giftLabel.setText(burn.getLabel());
		} else {
			giftLabel.setText("");
		}
		
		// The description block is hidden and emptied when there is no gift content, so nothing
		// stale is left from an earlier call.
		if ((gift != null) && (gift.getContent() != null)) {
			descriptionLayout.setVisibility(View.VISIBLE);
			descriptionText.setText(gift.getContent());
		} else {
			descriptionLayout.setVisibility(View.GONE);
			descriptionText.setText("");
		}
		
		if (valueText != null) {
			if ((gift != null) && (gift.getValue() != null)) {
				// The number is followed by a space and the registered unit string, e.g. 500
				// becomes "500 " plus that string.
				valueText.setText(gift.getValue() + " " + getResources().getString(R.string.APMAppsmilesRegistered));
			} else if ((burn != null) && (burn.getValue() != null)) {
				valueText.setText(burn.getValue() + " " + getResources().getString(R.string.APMAppsmilesRegistered));
			} else {
				valueText.setText("");
			}
		}
		
		
		if ((gift != null)) {
			// mutate keeps the color filter on this progress bar's drawable and off others that
			// share its state.
			mediaProgressBar.getIndeterminateDrawable().mutate().setColorFilter(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigBorderColor(), PorterDuff.Mode.SRC_IN);
			// buildMedia gets a callback that refreshes this screen when its request ends. A null
			// return shows the spinner, and any other value hides it.
			if (gift.buildMedia(logoImage, new GiftCallback(this), null, logoImage.getContext(), true) == null) {
				mediaProgressBar.setVisibility(View.VISIBLE);
			} else {
				mediaProgressBar.setVisibility(View.GONE);
			}

		} else if ((burn != null)) {
			mediaProgressBar.getIndeterminateDrawable().mutate().setColorFilter(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigBorderColor(), PorterDuff.Mode.SRC_IN);
			if (burn.buildMedia(logoImage, new BurnCallback(this), null, logoImage.getContext(), true) == null) {
				mediaProgressBar.setVisibility(View.VISIBLE);
			} else {
				mediaProgressBar.setVisibility(View.GONE);
			}

		}
		

		// The conditions appear only when they are non-null and non-empty. They are loaded as HTML
		// in UTF-8 with a null base URL.
		if ((gift != null) && (gift.getConditions() != null) && (!gift.getConditions().equals(""))) {			
			conditionsLayout.setVisibility(View.VISIBLE);
						
			conditionsWebView.loadDataWithBaseURL(null, gift.getConditions(), "text/html", "utf-8", "");
		} else {	
			conditionsLayout.setVisibility(View.GONE);
		}

		// Runs last so the type-based button label and code views are applied after the general
		// fields.
		updateGiftType();
		
	}

	/**
	 * Needs user and gift to be set. The progress stays shown until ConvertCallback hides it on
	 * success or failure. Without a network, only an error message dialog appears and no request
	 * is sent.
	 */
	private void convertGift() {
		if (WebServiceClient.getInstance(getActivity()).isNetworkAvailable()) {			
			showProgress();			
			// The gift id is sent as text, built by appending an empty string.
			WebServiceClient.getInstance(getActivity()).checkGiftAvailability(user.getUserToken(), gift.getGiftID() + "", new ConvertCallback(this));
		} else {
			BaseDialog.showMessageDialog(getActivity(), null, getActivity().getResources().getString(R.string.APMErrorMessage), true);
		}
	}

	private void shareByMail() {
		shareGift(false);
	}

	private void shareByPassbook() {
	}

	private void shareBySms() {
		shareGift(true);
	}

	/**
	 * Runs only when the gift label, partner label, burn and burn code are all present; otherwise
	 * the tap does nothing. The barcode image is built away from the UI thread by
	 * SharePrepareRunnable. When sms is true the message is plain text, and when false it is HTML
	 * mail.
	 */
	private void shareGift(boolean sms) {
		if (gift != null && gift.getLabel() != null && gift.getPartnerLabel() != null && burn != null && burn.getCode() != null) {	
			new Thread(new SharePrepareRunnable(this, sms)).start();
		}
	}

	/**
	 * Maps the burn type to the screen. Type 1 shows the actions and the code and hides the
	 * button. Type 2 shows the barcode and actions and labels the button Show. Type 3 only labels
	 * it Use. Type 4 shows the actions and labels it Use. A null burn, a null type or any other
	 * value leaves the views as they are.
	 */
	void updateGiftType() {
		if ((burn != null) && (burn.getType() != null)) {
			if (burn.getType().intValue() == 1) {
				showActions();
				showGiftCode();
			} else if (burn.getType().intValue() == 2){
				showBarcode();				
				showActions();
				convertButton.setText(getResources().getString(R.string.APMShow));
			} else if (burn.getType().intValue() == 3) {
				convertButton.setText(getResources().getString(R.string.APMUse));
			} else if (burn.getType().intValue() == 4) {
				showActions();
				convertButton.setText(getResources().getString(R.string.APMUse));
			}
		}
	}

	private void showGiftCode() {
		convertButton.setVisibility(View.GONE);
		yourGiftLabel.setVisibility(View.VISIBLE);
		codeValueText.setVisibility(View.VISIBLE);
		// The label and box are shown even when the code is null, and in that case the box keeps
		// its previous text.
		if (burn.getCode() != null) {
			codeValueText.setText(burn.getCode());
		}
	}

	private void showBarcode() {
		// The barcode is built at screen width by one third of it, using integer division, e.g.
		// 1080 by 360 pixels. The layout stays hidden when buildBarcode returns null.
		barcodeCodeText.setText(burn.getCode());
		Bitmap b = burn.buildBarcode(getActivity().getWindowManager().getDefaultDisplay().getWidth(), getActivity().getWindowManager().getDefaultDisplay().getWidth() / 3);
		if (b != null) {
			barcodeLayout.setVisibility(View.VISIBLE);
			barcodeImage.setImageBitmap(b);
		}
	}

	private void showActions() {
		// Gifts opened from history never show the share actions.
		if (!fromHistory) {
			actionsLayout.setVisibility(View.VISIBLE);
		}
	}

	public void setListener(GiftActionListener listener) {
		this.listener = listener;
	}

	public void setGift(APMGift gift) {
		this.gift = gift;
	}

	public void setBurn(APMBurn burn) {
		this.burn = burn;
	}

	public void setUser(APMUser user) {
		this.user = user;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (fromHistory) {
			// setTextSize takes pixels here because getDimensionPixelSize already converts the
			// dimension. History entries get the SP20 size and the history title; conversions get
			// SP24 and the convert title.
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.SP20));
			setTitle(getResources().getString(R.string.APMLastGifts2));			
		} else {
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.SP24));
			setTitle(getResources().getString(R.string.APMConvert));
		}
	}

}
