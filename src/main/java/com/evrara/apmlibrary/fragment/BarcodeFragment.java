package com.evrara.apmlibrary.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.model.APMBurn;
import com.evrara.apmlibrary.model.APMUser;
import com.evrara.apmlibrary.utils.ApmUtils;

/**
 *
 * Displays the barcode and the code of a burn
 *
 */
public class BarcodeFragment extends BaseFragment
{
    // Views
    private ImageView barcodeImage;
    private TextView codeText;

    // Attributes
    private APMUser user;
    private APMBurn burn;

    /**
     * Set the burn for which we want to display the bar code
     * @param burnToShow
     */
    public void setBurn (APMBurn burnToShow)
    {
        burn = burnToShow;
    }

    /**
     * Set the user
     * @param u
     */
    public void setUser (APMUser u)
    {
        user = u;
    }

    // Handle the back button
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Initialize the fragment
     * @param savedInstanceState
     */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

    /**
     * Load view with layout
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        View v = inflater.inflate(R.layout.apm_f_burn, container, false);

        barcodeImage = v.findViewById(R.id.ImageViewBarcode);
        codeText = v.findViewById(R.id.TextViewCodeBarcode);
        codeText.setText(burn.getCode());
        // Height is passed before width, and the bitmap is rotated 90 degrees on the next line.
        Bitmap barcode = burn.buildBarcode(getActivity().getWindowManager().getDefaultDisplay().getHeight(), getActivity().getWindowManager().getDefaultDisplay().getWidth());
        barcode = ApmUtils.rotateBitmap(barcode, 90);
        // If no bitmap results, the image stays empty and the code text is still shown.
        if (barcode != null)
        {
            barcodeImage.setImageBitmap(barcode);
        }

		return v;
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);

		// The title is set after BaseFragment's own onViewCreated.
		setTitle(getResources().getString(R.string.APMConvert));
	}
}
