/*
 * Stand-in for the Pinterest PinIt SDK's PinItButton (see PinItListener): a plain View. A click
 * hands the pin to Pinterest's pin-create web page, as the button does when Pinterest's app is
 * missing, and reports start and completion to the listener. Only the members the app calls.
 */
package com.pinterest.pinit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class PinItButton extends View {

    private static final String PIN_CREATE_URL = "https://www.pinterest.com/pin/create/button/";

    private PinItListener mListener;
    private String mUrl;
    private String mImageUrl;
    private String mDescription;

    public PinItButton(Context context) {
        super(context);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri pin = Uri.parse(PIN_CREATE_URL).buildUpon()
                        .appendQueryParameter("url", mUrl)
                        .appendQueryParameter("media", mImageUrl)
                        .appendQueryParameter("description", mDescription)
                        .build();
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, pin));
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

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setListener(PinItListener listener) {
        mListener = listener;
    }
}
