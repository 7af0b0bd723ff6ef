package com.evrara.apmlibrary.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;
import com.evrara.apmlibrary.sdk.BadgeStyle;

/**
 * Popup with an optional title and a list. Picking a row passes it to the callback, then closes
 * the popup.
 */
public class ListDialog extends BaseDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView titleView;
    private ListView listView;
    private ImageView divider;

    /**
     * The callback function of the buttons
     */
    private ItemClickListener callback;

    /**
     * The text which will be displayed at the top of the popup
     */
    private String title;

    /**
     * The adapter of the ListView
     */
    private ArrayAdapter adapter;


    public ListDialog(final Activity activity, final int theme, final String title,
                      final ArrayAdapter adapter,
                      final ItemClickListener callback, final boolean cancelable) {
        super(activity, theme);

        // The values are only stored here. The title and adapter are applied to views in onCreate.
        this.setup(title, adapter, callback, cancelable);
    }

    /**
     * Sets the specific values of the dialog
     *
     * @param title      Title of the list.
     * @param adapter    Adapter containing the elements to display in the ListView.
     * @param callback   Callback function of the buttons.
     * @param cancelable Enables the return keypad of the phone or to press outside the borders of
     *                   the popup to close it.
     */
    public void setup(String title, final ArrayAdapter adapter,
                      final ItemClickListener callback, final boolean cancelable) {

        // Title and adapter take effect only if set before onCreate runs, since they are read
        // there once.
        this.callback = callback;
        this.title = title;
        this.adapter = adapter;
        this.setCancelable(cancelable);
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because a window feature cannot be requested once
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.apm_d_list);

        titleView = this.findViewById(R.id.TextViewTitle);
        listView = this.findViewById(R.id.ListViewItems);
        divider = this.findViewById(R.id.ImageViewLine);

        titleView.setTextColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate().getBigDefaultTextColor());

        BadgeStyle.applyListStyle(this.getContext(),  this.listView);

        this.divider.setBackgroundColor(APMConnectControllerImpl.sharedInstanceBadgeManagerPrivate()
                                                                .getBigBorderColor());

		if (this.title != null && !this.title.equals("")) {
			this.titleView.setText(this.title);
			this.titleView.setVisibility(View.VISIBLE);
		} else {
			this.titleView.setVisibility(View.GONE);
		}

		// A click on a row reaches onItemClick below.
		this.listView.setOnItemClickListener(this);

		this.listView.setAdapter(this.adapter);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.
	 * widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {

		// Without a callback, a click on a row does nothing and the popup stays open.
		if (this.callback != null) {
			this.callback.onItemSelected(parent, view, position, id);
			this.dismiss();
		}
	}
}
