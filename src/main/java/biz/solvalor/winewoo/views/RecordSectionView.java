/*
 * Section header on the background color that shows an upper-cased title in a caller-chosen text
 * color.
 */
package biz.solvalor.winewoo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.solvalor.winewoo.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.record_section)
public class RecordSectionView extends RelativeLayout {
	
	@ViewById(R.id.section_text)
	TextView mTitle;
	
	
	public RecordSectionView(Context c) {
		super(c);
		initView();
	}
	
	public RecordSectionView(Context c, AttributeSet a) {
		super(c, a);
		initView();
	}
	
	private void initView() {
		setBackgroundColor(getResources().getColor(R.color.background));
	}
	
	
	/**
	 * A null title leaves both the text and the color unchanged, so a title set earlier stays
	 * visible. mTitle is only assigned after inflation, so bind must come after it.
	 */
	public void bind(String sectionTitle, int color) {
		if (sectionTitle != null) {
			mTitle.setText(sectionTitle.toUpperCase());
			mTitle.setTextColor(color);
		}
	}
}
