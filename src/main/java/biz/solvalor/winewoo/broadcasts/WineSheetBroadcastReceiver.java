/*
 * Forwards vintage-selection broadcasts to a single listener that is held only through a weak
 * reference. A caller registers an instance with the filter from getWineSheetIntentFilter.
 * AbstractSearchFragment.loadWine sends WineSheetIntent objects, and onReceive casts each one and
 * hands its vintage id, wine id and date to onWineClicked, as long as the listener still exists.
 */
package biz.solvalor.winewoo.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import biz.solvalor.winewoo.intents.WineSheetIntent;

import java.lang.ref.WeakReference;
import java.util.Date;

public class WineSheetBroadcastReceiver extends BroadcastReceiver {

    /**
     * ---------------------------------------------------------------------------------------------
     * IWineSheetBroadcastListener
     * ---------------------------------------------------------------------------------------------
     */

    public interface IWineSheetBroadcastListener {
        /**
         * Arguments arrive in the order vintage id, wine id, date. The date is whatever the sender
         * stored, which for loadWine is the moment the intent was built.
         */
        void onWineClicked(String vintageId, String wineId, Date ttl);
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * Fields
     * ---------------------------------------------------------------------------------------------
     */

    private final WeakReference<IWineSheetBroadcastListener> wr_listener;

    /**
     * ---------------------------------------------------------------------------------------------
     * IntentFilter
     * ---------------------------------------------------------------------------------------------
     */

    public static IntentFilter getWineSheetIntentFilter(){
        // loadWine sends through LocalBroadcastManager, so its intents reach this receiver only if
        // it is registered with that manager using this filter.
        return new IntentFilter("WineSheetIntent");
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * Life cycle
     * ---------------------------------------------------------------------------------------------
     */

    public WineSheetBroadcastReceiver(IWineSheetBroadcastListener listener) {
        // Keeping the listener weakly reachable means a registered receiver does not keep it
        // alive. Once it is collected, broadcasts are ignored.
        this.wr_listener = new WeakReference<IWineSheetBroadcastListener>(listener);
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * BroadcastReceiver
     * ---------------------------------------------------------------------------------------------
     */

    @Override
    public void onReceive(Context context, Intent intent) {
        IWineSheetBroadcastListener listener = wr_listener.get();
        if (listener != null) {
            // The cast requires the broadcast object itself to be a WineSheetIntent. Any other
            // Intent matching the filter would throw ClassCastException.
            WineSheetIntent wineSheetIntent = (WineSheetIntent) intent;
            listener.onWineClicked(wineSheetIntent.getVintageId(), wineSheetIntent.getWineId(), wineSheetIntent.getWineTTL());
        }
    }
}
