/*
 * Shows the signed-in user's earnings history in a styled list. On the first view creation it
 * requests the history with the user's token. EarnsLoadCallback stores the parsed APMEarns in the
 * public earns field and has populateList run on the UI thread, and onResume runs populateList
 * again. setUser must be called before the view is created, since loadEarns reads the token.
 */
package com.evrara.apmlibrary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.adapter.EarnAdapter;
import com.evrara.apmlibrary.model.APMEarns;
import com.evrara.apmlibrary.model.APMUser;
import com.evrara.apmlibrary.net.WebServiceClient;
import com.evrara.apmlibrary.sdk.BadgeStyle;

public class EarnsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public APMEarns earns;
    private APMUser user;
    private ListView listView;
    private EarnAdapter adapter;

    public boolean onBackPressed() {
        return false;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.apm_f_earns, container, false);
        this.listView = v.findViewById(R.id.ListViewEarns);
        BadgeStyle.applyListStyle(v.getContext(), this.listView);
        // A freshly inflated ListView has no adapter, so the old one is dropped and populateList
        // builds a new one.
        this.adapter = null;
        return v;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (this.firstResume) {
            this.loadEarns();
        }

        if (this.titleView != null) {
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching the pixel size read from the
            // dimension.
            this.titleView.setTextSize(0, (float)this.getResources().getDimensionPixelSize(R.dimen.SP18));
        }

        this.setTitle(this.getResources().getString(R.string.APMLastEarns2));
    }

    public void onResume() {
        super.onResume();
        this.populateList();
    }

    /**
     * Does nothing while earns is null or empty; otherwise the first call binds an adapter over
     * earns and later calls only notify it of changes.
     */
    final void populateList() {
        if (this.earns != null && this.earns.size() > 0) {
            if (this.adapter == null) {
                this.adapter = new EarnAdapter(this.getActivity(), R.layout.apm_c_earn, this.earns);
                this.listView.setAdapter(this.adapter);
            } else {
                this.adapter.notifyDataSetChanged();
            }

        }
    }

    private void loadEarns() {
        this.showProgress();
        WebServiceClient.getInstance(this.getActivity()).getUserHistoryEarns(this.user.getUserToken(), new EarnsLoadCallback(this));
    }

    public void setUser(APMUser userData) {
        this.user = userData;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }
}
