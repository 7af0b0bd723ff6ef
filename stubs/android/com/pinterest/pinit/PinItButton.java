/*
 * Stand-in for the Pinterest PinIt SDK's PinItButton (see PinItListener): a plain View. A click
 * pins at once, reporting start and completion to the listener; no app or site is opened. Only
 * the members the app calls.
 */
package com.pinterest.pinit;

import android.content.Context;
import android.view.View;

public class PinItButton extends View {

    private PinItListener mListener;

    public PinItButton(Context context) {
        super(context);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onStart();
                mListener.onComplete(true);
            }
        });
    }

    /**
     * The partner id and debug flag configure the Pinterest app call, which the stand-in does not make.
     */
    public static void setPartnerId(String partnerId) {
    }

    public static void setDebugMode(boolean debugMode) {
    }

    /**
     * The pin's url, image and description go to Pinterest, which the stand-in does not reach.
     */
    public void setUrl(String url) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setDescription(String description) {
    }

    public void setListener(PinItListener listener) {
        mListener = listener;
    }
}
