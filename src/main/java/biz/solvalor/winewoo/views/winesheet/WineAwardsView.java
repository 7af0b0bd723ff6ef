package biz.solvalor.winewoo.views.winesheet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.models.Award;

import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * The medals of a vintage, one line each.
 */
@EViewGroup(R.layout.wine_awards_view)
public class WineAwardsView extends LinearLayout {
	@ViewById(R.id.awards_list)
	LinearLayout mAwardsList;

	public WineAwardsView(Context context) {
		super(context);
	}

	public WineAwardsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A null list adds nothing. A line shows the award name, then " - " and its value when there
	 * is one.
	 */
	public void bind(List<Award> awards) {
		if (awards != null) {
			for (Award award : awards) {
				String value = award.getValue();
				TextView line = new TextView(getContext());
				line.setTextColor(getResources().getColor(R.color.black));
				line.setText(value != null && !value.isEmpty() ? award.getName() + " - " + value : award.getName());
				mAwardsList.addView(line);
			}
		}
	}
}
