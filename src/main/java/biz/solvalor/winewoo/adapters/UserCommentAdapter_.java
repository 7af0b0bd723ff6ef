/*
 * Subclass of UserCommentAdapter created through getInstance_. Both the factory and rebind store
 * the context and copy it into mContext through init_, so rebind swaps the context on an existing
 * adapter.
 */
package biz.solvalor.winewoo.adapters;

import android.content.Context;

public final class UserCommentAdapter_ extends UserCommentAdapter {
    private Context context_;

    private UserCommentAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static UserCommentAdapter_ getInstance_(Context context) {
        return new UserCommentAdapter_(context);
    }

    private void init_() {
        mContext = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
