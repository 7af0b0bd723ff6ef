/*
 * Shows a paginated, pull-to-refresh list of feeds. After injection it plugs the feed adapter into
 * AbstractSearchFragment; once the view exists it styles the list and requests page 1. Each page
 * request goes to the feed service with the params it receives. Tapping any feed other than a
 * tweet broadcasts a request to open that feed's wine sheet.
 */
package biz.solvalor.winewoo.fragments;

import android.support.v4.content.LocalBroadcastManager;

import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.adapters.FeedAdapter;
import biz.solvalor.winewoo.intents.WineSheetIntent;
import biz.solvalor.winewoo.models.Feed;
import biz.solvalor.winewoo.rest.RestUtils;
import biz.solvalor.winewoo.rest.interfaces.FeedService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;

import retrofit.Callback;

@EFragment(R.layout.abstract_search_layout)
public class FeedsFragment extends AbstractSearchFragment<Feed> {

    @Bean
    FeedAdapter feedAdapter;

    @AfterInject
    void initServices() {
        // These flags are set after injection so that feedAdapter is already available for the
        // adapter.
        paginable = true;
        pullable = true;
        adapter = feedAdapter;
    }

    @AfterViews
    void init() {
        getActivity().setTitle(getString(R.string.feeds_title));
        searchViewContainer.setBackgroundColor(getResources().getColor(R.color.white));
        // Removes the dividers between feed rows entirely.
        listView.setDividerHeight(0);
        listView.setDivider(null);
        fetchResultsAtPage(1);
    }

    @ItemClick(R.id.list)
    void onFeedClick(Feed feed) {
        // Needs a connection and a non-null feed.
        if (RestUtils.checkConnection(getActivity()) && feed != null) {
            String feedType = feed.getType();
            // A feed with a null type is ignored, just like a tweet.
            if (feedType != null && !feedType.equals("tweet")) {
                // Sent through the local broadcast manager with the feed's vintage and wine ids,
                // stamped with the current time.
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new WineSheetIntent(feed.getVintage_id(), feed.getWine_id(), new Date()));
            }
        }
    }

    @Override
    protected String getIconPlaceholder() {
        return getString(R.string.icon_menu_feeds);
    }

    @Override
    protected String getSearchBarPlaceholder() {
        // The search bar has no placeholder text.
        return null;
    }

    @Override
    protected void fetchServerResults(Map<String, Object> params, Callback<List<Feed>> callback) {
        FeedService service = mRestProvider.getService(FeedService.class);
        service.fetchFeeds(params, callback);
    }
}
