/*
 * Feeds UserComment items into a list and recycles the row view passed in, or builds a new
 * UserCommentItemView from the root context when none is given. The item at the position is then
 * bound into it.
 */
package biz.solvalor.winewoo.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import biz.solvalor.kbcomponents.adapters.KBBaseAdapter;
import biz.solvalor.winewoo.models.UserComment;
import biz.solvalor.winewoo.views.user_comments.UserCommentItemView;
import biz.solvalor.winewoo.views.user_comments.UserCommentItemView_;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class UserCommentAdapter extends KBBaseAdapter<UserComment> {

    @RootContext
    Context mContext;

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Casting a null view is allowed, so the null check below still replaces it; any non-null
        // recycled view must be a UserCommentItemView.
        UserCommentItemView item = (UserCommentItemView)view;

        if (view == null)
            item = UserCommentItemView_.build(mContext);

        item.bind(getItem(position));
        return item;
    }

}
