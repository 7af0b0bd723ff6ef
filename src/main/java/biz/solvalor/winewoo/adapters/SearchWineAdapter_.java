/*
 * Subclass of SearchWineAdapter created through getInstance_. Both the factory and rebind store
 * the context and copy it into mContext through init_, so rebind swaps the context on an existing
 * adapter.
 */
package biz.solvalor.winewoo.adapters;

import android.content.Context;

public final class SearchWineAdapter_ extends SearchWineAdapter {
    private Context context_;

    private SearchWineAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static SearchWineAdapter_ getInstance_(Context context) {
        return new SearchWineAdapter_(context);
    }

    private void init_() {
        mContext = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
