/*
 * Camera scan screen. Captured bytes reach analyseScan, which sends them to WineManager when there
 * is a connection and reports recognition or failure to the host activity through ScanListener.
 * alertNetworkError lets the user save the image as a pending scan: the image is decoded at
 * reduced size, written to storage, recorded in the database, and the listener is notified.
 * onAttach requires the host activity to implement ScanListener.
 */
package biz.solvalor.winewoo.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import biz.solvalor.kbcomponents.fragments.KBScanFragment;
import biz.solvalor.kbcomponents.utils.ImageUtils;
import biz.solvalor.kbcomponents.utils.UIUtils;
import biz.solvalor.kbcomponents.views.KBScanView;
import biz.solvalor.kbproviders.location.LocationProvider;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.database.DatabaseManager;
import biz.solvalor.winewoo.managers.WineManager;
import biz.solvalor.winewoo.models.PendingScan;
import biz.solvalor.winewoo.models.Scan;
import biz.solvalor.winewoo.rest.RestUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment(R.layout.scan_layout)
public class ScanFragment extends KBScanFragment {

    /**
     * The host activity, cast in onAttach; every scan outcome is reported through it.
     */
    private ScanListener listener;

    @ViewById(R.id.scan_view)
    KBScanView mScanView;

    @Bean
    WineManager mWineManager;

    @Bean
    DatabaseManager mDatabaseManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (ScanListener) activity;
        } catch (ClassCastException e) {
            // Rethrows with a message that names the required interface.
            throw new ClassCastException(activity.toString() + " must implement " + ScanListener.class.getName());
        }
    }

    @AfterViews
    void init() {
        // Hands the bound scan view to the base class once the views exist.
        setScanView(mScanView);
    }

    public void alertNetworkError(final byte[] data) {
        new MaterialDialog.Builder(getActivity())
                .title(getString(R.string.check_connection_title))
                .content(getString(R.string.check_connection_message))
                .negativeText(getString(R.string.retry))
                .positiveText(R.string.save)
                .callback(new MaterialDialog.ButtonCallback() {
                    // Only the positive (save) button has a callback here; it turns the bytes into
                    // a stored pending scan.
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The decimal string of an id from UIUtils.generateViewId serves as both
                        // the pending scan id and the image file name.
                        String pendingScanId = Integer.toString(UIUtils.generateViewId(getActivity()));

                        // Decode compressed bitmap to bitmap
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // A sample size of 4 decodes at a quarter of the width and height, so a
                        // 4000x3000 capture becomes 1000x750.
                        opts.inSampleSize = 4;
                        Bitmap bitmapImage = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                        String fileName = pendingScanId + ".jpg";

                        String path = ImageUtils.saveBitmap(getActivity(), bitmapImage, fileName, PendingScan.class.getName());
                        // If saving fails, no record is written and the listener is not notified.
                        if (path == null) {
                            return;
                        }

                        PendingScan pendingScan = new PendingScan();
                        pendingScan.setId(pendingScanId);
                        pendingScan.setDate(new Date());
                        pendingScan.setLocation(LocationProvider.getCity(getActivity()));
                        // The stored path is the directory returned by saveBitmap joined to the
                        // file name.
                        pendingScan.setImagePath(path + "/" + fileName);

                        mDatabaseManager.createOrUpdateObject(pendingScan, PendingScan.class);
                        listener.onPendingScanCreated();
                    }
                }).show();
    }

    @Override
    protected void analyseScan(final byte[] bytes) {
        // With no bytes or no connection the scan fails at once and the original bytes (possibly
        // null) are passed on; a server failure below passes null instead.
        if (bytes == null || !RestUtils.checkConnection(getActivity(), false)) {
            listener.onScanFailed(bytes);
        } else {
            mWineManager.scanWine(bytes, new Callback<Scan>() {
                @Override
                public void success(Scan scan, Response response) {
                    if (isAdded()) {
                        // Reports only the recognized wine's id from the scan result.
                        listener.onScanRecognized(scan.getWine_id());
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    if (isAdded()) {
                        listener.onScanFailed(null);
                    }
                }
            });
        }
    }

    /**
     * Callbacks the host activity must implement: a recognized wine id, a failed scan, and a saved
     * pending scan.
     */
    public interface ScanListener {
        void onScanRecognized(String id);
        void onScanFailed(byte[] data);
        void onPendingScanCreated();
    }
}
