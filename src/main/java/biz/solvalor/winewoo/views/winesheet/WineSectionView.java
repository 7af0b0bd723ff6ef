/*
 * A section header whose background takes a given colour and whose title appears in upper case.
 */
package biz.solvalor.winewoo.views.winesheet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.solvalor.winewoo.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.wine_section)
public class WineSectionView extends RelativeLayout {
	@ViewById(R.id.section_title)
	TextView mTitle;

	public WineSectionView(Context context) {
		super(context);
	}

	public WineSectionView(Context context, AttributeSet attrsSet) {
		super(context, attrsSet);
	}

	/**
	 * The annotation makes callers' calls run on the main thread, so bind can be called from a
	 * worker thread.
	 */
	@UiThread
	public void bind(String title, int color) {
		setBackgroundColor(color);
		// A null title is passed on as null instead of throwing on toUpperCase; the conversion
		// follows the default locale.
		mTitle.setText(title != null ? title.toUpperCase() : null);
	}
}
