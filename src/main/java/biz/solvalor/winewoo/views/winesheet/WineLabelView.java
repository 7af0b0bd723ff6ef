package biz.solvalor.winewoo.views.winesheet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.solvalor.kbcomponents.views.KBImageView;
import biz.solvalor.winewoo.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * A wine label image with the vintage year over it.
 */
@EViewGroup(R.layout.wine_label_view)
public class WineLabelView extends RelativeLayout {
	@ViewById KBImageView mLabelImage;
	@ViewById TextView mLabelYear;

	public WineLabelView(Context context) {
		super(context);
	}

	public WineLabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A null or empty year hides the year text.
	 */
	public void bind(String labelUrl, String year) {
		mLabelImage.loadImage(labelUrl);
		mLabelYear.setText(year);
		mLabelYear.setVisibility(year != null && !year.isEmpty() ? VISIBLE : GONE);
	}
}
