/*
 * Shows a user's numbers of favorites, cellar entries and comments as three text items. Each item
 * is the number followed by an icon string from resources, and only the number is coloured black.
 */
package biz.solvalor.winewoo.views.account;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import biz.solvalor.kbcomponents.views.KBTextView;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.models.WinewooUser;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.account_rank_view)
public class AccountRankView extends FrameLayout {

	public AccountRankView(Context context) {
		super(context);
	}

	public AccountRankView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@ViewById(R.id.account_favorites) KBTextView mFavoritesItem;
	@ViewById(R.id.account_cellar) KBTextView mCellarItem;
	@ViewById(R.id.account_notes) KBTextView mNotesItem;

	public void bind(WinewooUser item) {
		// Null is ignored, and the previous counts stay displayed.
		if (item!=null) {
			this.updateRankItem(mFavoritesItem, getResources().getString(R.string.icon_menu_favorites), item.getNb_favorites());
			this.updateRankItem(mCellarItem, getResources().getString(R.string.icon_menu_cellar), item.getNb_cellar_entries());
			this.updateRankItem(mNotesItem, getResources().getString(R.string.icon_note), item.getNb_comments());
		}
	}

	/**
	 * Builds the text as the number, a space and the icon string, e.g. "12 " followed by the icon.
	 */
	private void updateRankItem(KBTextView view, String iconCode, int value) {
		String sValue = Integer.toString(value);
		Spannable content = new SpannableString(sValue + " " + iconCode);
		// The span covers only the digits. For a value of 12, sValue.length() is 2, so indices 0
		// to 2 are black, while the space and the icon keep the view's own colour.
		content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, sValue.length(), 0);
		view.setText(content);
	}
}
