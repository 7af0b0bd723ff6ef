/*
 * Row for one pending scan: bind fills the image, formatted date and optional location from a
 * PendingScan, and the remove button forwards clicks to a PendingScanItemListener. The ViewById
 * fields are set only after PendingScanItemView_ inflates pending_scan_item, so bind,
 * updateEditMode and clicks need an instance built through it.
 */
package biz.solvalor.winewoo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.solvalor.kbcomponents.utils.ImageUtils;
import biz.solvalor.kbcomponents.views.KBTextView;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.models.PendingScan;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.pending_scan_item)
public class PendingScanItemView extends RelativeLayout {

    /**
     * Pattern kk gives hours 1 to 24, so a scan just after midnight shows hour 24 instead of 00.
     * MMMM spells the month out in the default locale.
     */
    private static final String SCAN_DATE_FORMAT = "dd MMMM yyyy kk:mm";

    public interface PendingScanItemListener {
        void onRemove();
    }

    /*
     * Layout elements
     */
    @ViewById(R.id.pending_remove_btn)
    KBTextView mRemoveButton;

    @ViewById(R.id.pending_image)
    ImageView mImage;

    @ViewById(R.id.pending_scan_place)
    TextView mLocation;

    @ViewById(R.id.pending_scan_date)
    TextView mDate;

    private PendingScanItemListener listener;

    public PendingScanItemView(Context context) {
        super(context);
        initView();
    }

    public PendingScanItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    private void initView() {
        setBackgroundResource(R.drawable.row_background_wine);
    }

    /*
     * Public Access
     */
    public void setListener(PendingScanItemListener listener) {
        this.listener = listener;
    }

    public void updateEditMode() {
        // Only GONE turns into VISIBLE, and both VISIBLE and INVISIBLE turn into GONE, so repeated
        // calls alternate between shown and hidden.
        mRemoveButton.setVisibility(mRemoveButton.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
    }

    public void bind(PendingScan pendingScan) {
        // A null scan leaves the row showing whatever an earlier bind set.
        if (null != pendingScan) {
            String location = pendingScan.getLocation();

            mImage.setImageBitmap(ImageUtils.readBitmap(pendingScan.getImagePath()));
            mDate.setText(
                    (new SimpleDateFormat(SCAN_DATE_FORMAT, Locale.getDefault())).format(pendingScan.getDate()));
            mLocation.setText(pendingScan.getLocation());
            // The row is hidden for a null or empty location so it takes no space.
            mLocation.setVisibility(null != location && !location.isEmpty() ?
                    View.VISIBLE : View.GONE);
        }
    }

    /*
     * Click Listeners
     */
    @Click(R.id.pending_remove_btn)
    void removeClicked() {
        if (null != listener) {
            listener.onRemove();
        }
    }
}
