/*
 * Stand-in for the Facebook SDK 3.x FacebookDialog (see com.facebook.FacebookException). The
 * native share dialog needs the Facebook app, which this host never has, so canPresentShareDialog
 * answers false and the app shares through WebDialog. Only the members the app calls.
 */
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.List;

public class FacebookDialog {

    public interface Callback {
        void onError(PendingCall pendingCall, Exception error, Bundle data);

        void onComplete(PendingCall pendingCall, Bundle data);
    }

    public static class PendingCall {
    }

    public enum ShareDialogFeature {
        SHARE_DIALOG
    }

    public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
        return false;
    }

    public PendingCall present() {
        return new PendingCall();
    }

    public static class ShareDialogBuilder {

        public ShareDialogBuilder(Activity activity) {
        }

        public ShareDialogBuilder setName(String name) {
            return this;
        }

        public ShareDialogBuilder setCaption(String caption) {
            return this;
        }

        public ShareDialogBuilder setDescription(String description) {
            return this;
        }

        public ShareDialogBuilder setLink(String link) {
            return this;
        }

        public ShareDialogBuilder setPicture(String picture) {
            return this;
        }

        public ShareDialogBuilder setPlace(String place) {
            return this;
        }

        public ShareDialogBuilder setApplicationName(String applicationName) {
            return this;
        }

        public ShareDialogBuilder setFriends(List<String> friends) {
            return this;
        }

        public FacebookDialog build() {
            return new FacebookDialog();
        }
    }
}
