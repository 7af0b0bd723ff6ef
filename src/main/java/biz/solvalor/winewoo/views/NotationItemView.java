/*
 * A MainItemView row with a 0–20 rating slider. bind puts a rate on the slider and in the
 * right-hand text. Each slider change updates the text, the stored value and the caller's
 * listener.
 */
package biz.solvalor.winewoo.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.SeekBar;

import biz.solvalor.winewoo.R;

import java.lang.ref.WeakReference;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.SeekBarProgressChange;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.notation_item)
public class NotationItemView extends MainItemView {

    /**
     * Receives every slider progress value.
     */
    public interface OnNotationChangedListener {
        public void onNoteChanged(int value);
    }

    @ViewById(R.id.notation_slider)
    SeekBar mSlider;

    /**
     * The last rate from bind or the slider, read through getSliderValue.
     */
    private float mCurrentProgress;

    /**
     * Held weakly, so the caller must keep its own reference or callbacks stop.
     */
    private WeakReference<OnNotationChangedListener> wr_listener;

    public NotationItemView(Context context) {
        super(context);
    }

    public NotationItemView(Context context, AttributeSet attrsSet) {
        super(context, attrsSet);
    }

    public float getSliderValue() { return mCurrentProgress; }

    public void bind(String title, int rate) {
        bind(title, rate, null);
    }

    public void bind(String title, int rate, final OnNotationChangedListener listener) {

        Resources r = getResources();
        wr_listener = null;
        mSlider.setProgress(rate);
        // Calls the three-argument MainItemView bind, tinting the bar blue.
        bind(title, getRank(rate), r.getColor(R.color.blue));
        // Keeps the raw rate, so a negative rate is returned as is until the slider moves.
        mCurrentProgress = rate;

        // Stored last. A progress change fired by setProgress above reaches no listener.
        wr_listener = new WeakReference<>(listener);
    }

    private String getRank(int rate) {
        // Example: 14 gives "14/20"; a negative rate gives the comment_missing string.
        return rate >= 0 ? Integer.toString(rate) + "/20" : getResources().getString(R.string.comment_missing);
    }

    @SeekBarProgressChange(R.id.notation_slider)
    void onSliderValueUpdated(SeekBar seekBar, int progress) {
        mCurrentProgress = progress;
        rightTextView.setText(getRank(progress));

        // A null listener, or one already collected, is skipped.
        if(wr_listener != null && wr_listener.get() != null) {
            wr_listener.get().onNoteChanged(progress);
        }
    }

}
