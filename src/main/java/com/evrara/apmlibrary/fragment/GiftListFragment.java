/*
 * Lists gifts fetched for the user and routes the user's selection. On first resume, onViewCreated
 * requests the list with the user's token and balance. GiftsRequestCallback stores the result in
 * gifts, and GiftsUpdateRunnable then calls showGifts on the UI thread to fill the list. At a
 * partner level other than 1, a tapped gift goes to the GiftSelectListener. At level 1 it becomes
 * an external launch carrying the gift ID, with an install prompt as fallback, and the more-gifts
 * button follows the same launch-or-prompt pattern.
 */
package com.evrara.apmlibrary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.adapter.GiftListAdapter;
import com.evrara.apmlibrary.dialog.BaseDialog;
import com.evrara.apmlibrary.model.APMGift;
import com.evrara.apmlibrary.model.APMGifts;
import com.evrara.apmlibrary.model.APMUser;
import com.evrara.apmlibrary.net.WebServiceClient;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;
import com.evrara.apmlibrary.sdk.BadgeStyle;
import com.evrara.apmlibrary.utils.ApmUtils;

public class GiftListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private GiftListAdapter adapter;
    /**
     * Package-visible so that GiftsRequestCallback can store the loaded list; the list is kept
     * across view recreation, so onCreateView can show it again without a new request.
     */
    APMGifts gifts;
    private ListView listView;

    private GiftSelectListener listener;
    private TextView moreGiftView;
    private APMUser user;

    /**
     * show gifts
     */
    final void showGifts() {
        // An empty or missing list leaves the current adapter in place instead of clearing the
        // list.
        if ((gifts != null) && (gifts.size() > 0)) {
            this.adapter = new GiftListAdapter(getActivity(), R.layout.apm_c_gift, gifts);
            this.listView.setAdapter(this.adapter);
        }
    }

    /**
     * load available gifts
     */
    private void loadGifts() {
        // show progress
        showProgress();
        // load gifts
        WebServiceClient.getInstance(this.getActivity()).listGifts(
                user.getUserToken(),
                "",
                "" + user.getUserBalance(),
                APMConnectControllerImpl.sharedInstancePrivate(this.getActivity()).getPartnerId(),
                new GiftsRequestCallback(this));
    }

    /**
     * set gift select listener
     *
     * @param listener gift select listener
     */
    public void setListener(GiftSelectListener listener) {
        // Without a listener, selecting a gift at a partner level other than 1 has no effect.
        this.listener = listener;
    }

    /**
     * set APMUser
     *
     * @param user APMUser
     */
    public void setUser(APMUser user) {
        // Must be set before onViewCreated, because loadGifts reads the token and balance from it.
        this.user = user;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == this.moreGiftView.getId()) {
            // If the target app is installed, it is launched with the list-gift action; otherwise
            // a confirm dialog offers its store page through AppsmilesInstallListener.
            if (ApmUtils.isAppsmilesInstalled(getActivity())) {
                ApmUtils.launchAppsmiles(getActivity(), "intent_action_list_gift", null);
            } else {
                // ask appsmiles install
                BaseDialog.showConfirmDialog(getActivity(), null,
                        getActivity().getResources().getString(R.string.APMInstallAppsmilesGift),
                        getActivity().getResources().getString(R.string.APMGo),
                        getActivity().getResources().getString(R.string.APMNo),
                        new AppsmilesInstallListener(this),
                        null, true);
            }
        } else {
            // Clicks on any other view fall through to BaseFragment's handling.
            super.onClick(view);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.apm_f_gifts, container, false);

        this.listView = rootView.findViewById(R.id.ListViewGift);
        this.moreGiftView = rootView.findViewById(R.id.TextViewMoreGift);
        // The text and border share the popup background color, while the fill uses the button
        // background color.
        moreGiftView.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigPopupBackground());
        BadgeStyle.setUniformBackground(moreGiftView,
                APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getTitleStrokeWidth(),
                APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigPopupBackground(),
                APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getTitleCornerRadius(),
                APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigButtonBackground());

        BadgeStyle.applyListStyle(rootView.getContext(), listView);

        // The fragment also serves as touch listener, which requires BaseFragment to implement
        // View.OnTouchListener.
        this.moreGiftView.setOnClickListener(this);
        this.moreGiftView.setOnTouchListener(this);

        this.listView.setOnItemClickListener(this);

        // Shows gifts already held from an earlier load when the view is recreated; on first
        // creation gifts is still null, so this does nothing.
        showGifts();

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only clicks from this fragment's list are handled, and the position indexes the adapter
        // built in showGifts.
        if (adapterView.getId() == this.listView.getId()) {
            final APMGift gift = (APMGift) this.adapter.getItem(position);
            if (gift != null) {
                // partner level
                if (APMConnectControllerImpl.sharedInstancePrivate(getActivity()).progObject.getPartnerLevel() != 1) {
                    // send gift
                    if (this.listener != null) {
                        // Any partner level other than 1 hands the gift straight to the listener.
                        this.listener.onGiftSelected(gift);
                    }
                } else {
                    // At partner level 1 the gift is not sent to the listener; its ID goes into
                    // the extras of the convert-gift launch, or the install prompt appears when
                    // the app is missing.
                    Bundle extras = new Bundle();
                    extras.putInt("giftID", gift.getGiftID());

                    // open appsmiles
                    if (ApmUtils.isAppsmilesInstalled(getActivity())) {
                        ApmUtils.launchAppsmiles(getActivity(), "intent_action_convert_gift", extras);
                    } else {
                        // ask appsmiles install
                        BaseDialog.showConfirmDialog(getActivity(), null,
                                getActivity().getResources().getString(R.string.APMInstallAppsmilesGift),
                                getActivity().getResources().getString(R.string.APMGo),
                                getActivity().getResources().getString(R.string.APMNo),
                                new ConvertGiftInstallListener(this),
                                null, true);
                    }
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request is made only while the inherited firstResume flag is true, so a view created
        // later reuses the gifts already held.
        if (this.firstResume == true) {
            loadGifts();
        }

        // title
        setTitle(getResources().getString(R.string.APMConvert));
    }

}
