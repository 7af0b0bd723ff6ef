package com.evrara.apmlibrary.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.adapter.BurnAdapter;
import com.evrara.apmlibrary.model.APMBurn;
import com.evrara.apmlibrary.model.APMBurns;
import com.evrara.apmlibrary.model.APMUser;
import com.evrara.apmlibrary.net.WebServiceClient;
import com.evrara.apmlibrary.sdk.BadgeStyle;

/**
 * Lists past burns, loaded from the server once, and reports taps to OnBurnSelectedListener.
 */
public class BurnsListFragment extends BaseFragment implements AdapterView.OnItemClickListener
{
	// Interface to listen on click over a burn history item
	private OnBurnSelectedListener listener;

    // Attributes
	public APMBurns burns;
	private BurnAdapter adapter;
	private APMUser user;

	// Views
	private ListView listView;

    public void setOnBurnSelectedListener(OnBurnSelectedListener l) {  listener = l;  }

	public void setUser(APMUser u)
	{
		user = u;
	}

	/**
	 * Refresh the list
	 */
	final void refreshList()
	{
		// Adapt history burns list
		if(burns != null && burns.size() > 0)
		{
			if (adapter == null)
			{
				adapter = new BurnAdapter(getActivity(), R.layout.apm_c_burn, burns);
				listView.setAdapter(adapter);
			}
			else
			{
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void loadBurns()
	{
		// Progress stays until BurnsLoadCallback hides it. user must be set first.
		showProgress();

		// Get last burns
		WebServiceClient.getInstance(getActivity()).getUserHistoryBurns(user.getUserToken(), new BurnsLoadCallback(this));
	}

	// Handle the back button
	@Override
	public boolean onBackPressed() {
		return false;
	}

    /**
     * Load view with the corresponding layout and set custom view styles
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
        View v = inflater.inflate(R.layout.apm_f_burns, container, false);

		listView = v.findViewById(R.id.ListViewBurns);

        // Custom view styles
        BadgeStyle.applyListStyle(v.getContext(), listView);

        // Set listeners
		listView.setOnItemClickListener(this);

		// Every view creation brings a new ListView, so a fresh adapter must be attached.
		adapter = null;

		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
	{
		if(adapterView.getId() == listView.getId())
		{
			// Taps need rows, and rows exist only after refreshList has created the adapter.
			APMBurn selectedBurn = (APMBurn) adapter.getItem(position);

			if (listener != null && selectedBurn != null)
			{
				listener.onBurnSelected(selectedBurn);
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		refreshList();
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);

		// Loads only on the first entry. Later views reuse the burns already held.
		if(firstResume)
		{
			// First time we enter in the history, load burns
			loadBurns();
		}

        if(titleView!=null)
        {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.SP18));
        }
		setTitle(getResources().getString(R.string.APMLastGifts2));
	}
}
