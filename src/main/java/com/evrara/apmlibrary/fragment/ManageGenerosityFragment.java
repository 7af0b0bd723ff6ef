/*
 * Screen listing the generosities a user can set, with one row per tagged action. On first view
 * creation it requests the server's saved generosities through GenerosityLoadCallback, which fills
 * generosities and may chain requestFrequencies through FrequenciesLoadCallback. Both callbacks
 * redraw the list through refreshList. Callers must supply the user, actions and class ID before
 * the view is created, because the request reads them. Tapping a row hands that row, the current
 * frequencies and the values list to the registered GenerosityClickListener.
 */
package com.evrara.apmlibrary.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.adapter.GenerosityAdapter;
import com.evrara.apmlibrary.model.APMFrequencies;
import com.evrara.apmlibrary.model.APMGenerosities;
import com.evrara.apmlibrary.model.APMGenerosity;
import com.evrara.apmlibrary.model.APMUser;
import com.evrara.apmlibrary.net.WebServiceClient;
import com.evrara.apmlibrary.sdk.BadgeStyle;

import java.util.ArrayList;
import java.util.HashMap;

public class ManageGenerosityFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Rows built by GenerosityLoadCallback from actions; null until its first successful reply.
     */
    APMGenerosities generosities;
    HashMap actions;

    APMUser user;

    private String classID;
    private ListView listView;
    private GenerosityAdapter adapter;
    private GenerosityClickListener generosityClickListener;

    APMGenerosities serverGenerosities;
    /**
     * Both start empty rather than null, so GenerosityLoadCallback's emptiness test triggers the
     * frequencies request after the first list reply.
     */
    public APMFrequencies frequencies = new APMFrequencies();
    ArrayList frequencyValues = new ArrayList();

    /*	 	---------------------------
    		User visible methods 
	 	---------------------------	*/

    public ManageGenerosityFragment() {
        super();
    }

    public void setGenerosityClickListener(GenerosityClickListener listener) {

        generosityClickListener = listener;
    }

    public void setUser(APMUser paramUser) {

        user = paramUser;
    }

    public void setActions(HashMap paramActions) {

        actions = paramActions;
    }

    @Override
    public boolean onBackPressed() {

        return false;
    }

    public void setClassID(String CID) {

        classID = CID;
    }

    /*	 	---------------------------
    		Lifecycle 
	 	---------------------------	*/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.apm_f_manage_generosity, container, false);

        listView = v.findViewById(R.id.ListViewGenerosity);
        BadgeStyle.applyListStyle(v.getContext(), listView);
        listView.setOnItemClickListener(this);

        // Clearing the adapter makes refreshList bind a new one to this freshly inflated ListView
        // instead of notifying one tied to an earlier view.
        adapter = null;
        refreshList();

        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        if (parent.getId() == listView.getId()) {

            APMGenerosity generosity = (APMGenerosity) adapter.getItem(position);

            // A null item or a missing listener makes the tap a no-op.
            if (generosity != null && generosityClickListener != null) {

                generosityClickListener.onGenerosityClicked(generosity, frequencies, frequencyValues);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Server data is requested only when firstResume is set; otherwise the lists already held
        // are what onCreateView drew.
        if (firstResume) {

            requestGenerosities();
        }

        if (titleView != null) {

            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.SP18));
        }
        setTitle(getResources().getString(R.string.APMSetAction));
    }

    /*	 	---------------------------
    		Private methods 
	 	---------------------------	*/

    final void refreshList() {

        // Does nothing while the list is null or empty, so an empty reply leaves the screen blank.
        if (generosities != null && generosities.size() > 0) {

            if (adapter == null) {

                adapter = new GenerosityAdapter(this, R.layout.apm_c_generosity, generosities);
                listView.setAdapter(adapter);
            }
            else {

                adapter.notifyDataSetChanged();
            }
        }
    }

    private void requestGenerosities() {

        // With no actions there is no request and no progress indicator; user must be non-null
        // when a request is made.
        if (actions != null && actions.size() > 0) {

            showProgress();

            WebServiceClient.getInstance(getActivity()).listGenerosities(user.getUserToken(), classID, new GenerosityLoadCallback(this));
        }
    }

    void requestFrequencies() {

        // Unlike requestGenerosities, this method has no guard; GenerosityLoadCallback calls it
        // after handling the list reply.
        showProgress();

        WebServiceClient.getInstance(getActivity()).getGenerosityParams(user.getUserToken(), new FrequenciesLoadCallback(this));
    }
}
