/*
 * Relays token status broadcasts to a single listener that is held only through a weak reference.
 * A caller registers an instance with the filter from getMenuIntentFilter, which matches the
 * action "TokenIntent". On each matching broadcast, onReceive casts the intent to TokenIntent and
 * passes its status string to the listener, but only while the listener has not been
 * garbage-collected.
 */
package biz.solvalor.winewoo.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import biz.solvalor.winewoo.intents.TokenIntent;

import java.lang.ref.WeakReference;

public class TokenBroadcastReceiver extends BroadcastReceiver {

    /**
     * ---------------------------------------------------------------------------------------------
     * ITokenBroadcastListener
     * ---------------------------------------------------------------------------------------------
     */

    public interface ITokenBroadcastListener {
        /**
         * Called from onReceive once per delivered broadcast, with the value of getTokenStatus
         * passed through unchanged, null included.
         */
        void onTokenStatusChanged(String status);
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * Fields
     * ---------------------------------------------------------------------------------------------
     */

    private final WeakReference<ITokenBroadcastListener> wr_listener;

    /**
     * ---------------------------------------------------------------------------------------------
     * IntentFilter
     * ---------------------------------------------------------------------------------------------
     */

    public static IntentFilter getMenuIntentFilter() {
        return new IntentFilter("TokenIntent");
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * Life cycle
     * ---------------------------------------------------------------------------------------------
     */

    public TokenBroadcastReceiver(ITokenBroadcastListener listener) {
        // The weak reference lets the listener be collected even while this receiver stays
        // registered. After that, broadcasts are dropped without any call.
        this.wr_listener = new WeakReference<ITokenBroadcastListener>(listener);
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * BroadcastReceiver
     * ---------------------------------------------------------------------------------------------
     */

    @Override
    public void onReceive(Context context, Intent intent) {
        ITokenBroadcastListener listener = wr_listener.get();
        if (listener != null) {
            // The cast needs the delivered object to be a TokenIntent instance. A plain Intent
            // carrying the same action would throw ClassCastException here.
            TokenIntent tokenIntent = (TokenIntent) intent;
            listener.onTokenStatusChanged(tokenIntent.getTokenStatus());
        }
    }
}
