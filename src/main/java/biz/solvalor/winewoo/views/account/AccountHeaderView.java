/*
 * Header for an account screen showing a user's avatar and name, with the counts in a nested
 * AccountRankView. bind fills these from a WinewooUser, and initView paints the avatar container's
 * background white once the children exist.
 */
package biz.solvalor.winewoo.views.account;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.solvalor.kbcomponents.views.KBImageView;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.models.WinewooUser;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.account_header)
public class AccountHeaderView extends RelativeLayout {

	public AccountHeaderView(Context context) {
		super(context);
	}

	public AccountHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@ViewById(R.id.account_avatar_container) FrameLayout mAvatarContainer;
	@ViewById(R.id.account_name) TextView mName;
	@ViewById(R.id.account_avatar) KBImageView mAvatar;
	@ViewById(R.id.account_rank_view) AccountRankView mRankView;

	public void bind(WinewooUser item) {
		// A null user is ignored, so the previous content stays on screen.
		if (item!= null) {
			String avatarUrl = item.getAvatar_url();
			// Clears the cached image for this URL first, so loadImage fetches it again instead of
			// showing an old picture stored under the same address.
			KBImageView.clearImageFromCache(avatarUrl);
			this.mAvatar.loadImage(avatarUrl);
			this.mName.setText(item.getName());
			this.mRankView.bind(item);
		}
	}
	
	@AfterViews void initView() {
		// The cast requires the container's background to be a GradientDrawable; any other
		// drawable throws ClassCastException here.
		GradientDrawable drawable = ((GradientDrawable)this.mAvatarContainer.getBackground());
		drawable.setColor(getResources().getColor(R.color.white));
	}
}
