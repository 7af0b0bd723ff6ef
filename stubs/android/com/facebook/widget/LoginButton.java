/*
 * Stand-in for the Facebook SDK 3.x LoginButton (see com.facebook.FacebookException): a plain
 * Button. A tap signs in as the test user through Session (or signs out when signed in), and the
 * status callback reports it. Only the members the app calls.
 */
package com.facebook.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;

public class LoginButton extends Button {

    private Fragment mFragment;
    private Session.StatusCallback mCallback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Session session = Session.getActiveSession();
                if (session.isOpened()) {
                    session.closeAndClearTokenInformation();
                } else {
                    Session.openActiveSession(mFragment.getActivity(), true, mCallback);
                }
            }
        });
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * The test user grants every read permission, so there is nothing to keep.
     */
    public void setReadPermissions(String... permissions) {
    }

    public void setSessionStatusCallback(Session.StatusCallback callback) {
        mCallback = callback;
    }
}
