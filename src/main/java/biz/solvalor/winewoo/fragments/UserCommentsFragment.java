/*
 * Lists the comments of one wine. setWine supplies the wine, and initServices enables
 * pull-to-refresh and installs the comment adapter. init styles the list, fills the vintage header
 * and loads page 1, and fetchServerResults asks WineService for that wine's comments.
 */
package biz.solvalor.winewoo.fragments;

import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.adapters.UserCommentAdapter;
import biz.solvalor.winewoo.models.UserComment;
import biz.solvalor.winewoo.models.Wine;
import biz.solvalor.winewoo.rest.interfaces.WineService;
import biz.solvalor.winewoo.views.VintageHeaderView;

import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;

@EFragment(R.layout.user_comments_layout)
public class UserCommentsFragment extends AbstractSearchFragment<UserComment> {

    @ViewById(R.id.vintage_header)
    VintageHeaderView mHeader;

    @Bean
    UserCommentAdapter mUserCommentAdapter;

    /**
     * fetchServerResults calls getId on it, so setWine must be called before init triggers the
     * first fetch.
     */
    private Wine mWine;

    public void setWine(Wine wine) {
        mWine = wine;
    }

    @AfterInject
    void initServices() {
        // Pull-to-refresh is enabled here after injection, and the comment adapter replaces
        // whatever list adapter was set before.
        pullable = true;
        adapter = mUserCommentAdapter;
    }

    @AfterViews
    void init() {
        getActivity().setTitle(getString(R.string.comments_title));
        // White background and no separators between rows: a divider height of 0 together with a
        // null divider drawable.
        searchViewContainer.setBackgroundColor(getResources().getColor(R.color.white));
        listView.setDividerHeight(0);
        listView.setDivider(null);
        mHeader.bind(mWine);
        fetchResultsAtPage(1);
    }

    @Override
    protected String getIconPlaceholder() {
        return getString(R.string.icon_comments);
    }

    @Override
    protected String getSearchBarPlaceholder() {
        return null;
    }

    @Override
    protected void fetchServerResults(Map<String, Object> params, Callback<List<UserComment>> callback) {
        // The params map is not used; only the wine id and the callback are passed, and Retrofit
        // delivers the results asynchronously.
        mRestProvider.getService(WineService.class).fetchUserComments(mWine.getId(), callback);
    }
}
