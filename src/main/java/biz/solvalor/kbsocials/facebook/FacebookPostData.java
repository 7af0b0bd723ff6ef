/*
 * Holds the fields of a Facebook post and moves them in and out of SharedPreferences. The builder
 * fills a fresh instance, saveFacebookData writes each field under its own key,
 * restoreFacebookData rebuilds an instance from those keys, and clearLocalData removes them all.
 * The three static methods rely on the same key constants, so a field added to one must be added
 * to the other two.
 */
package biz.solvalor.kbsocials.facebook;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Content of a Facebook post, built with FacebookPostDataBuilder. It can be saved in the
 * FacebookManager preferences, so that a post waiting for login can be restored afterwards.
 */
public class FacebookPostData {

    private static final String MESSAGE_KEY = "fb_post_message";
    private static final String NAME_KEY = "fb_post_name";
    private static final String CAPTION_KEY = "fb_post_caption";
    private static final String DESCRIPTION_KEY = "fb_post_description";
    private static final String LINK_KEY = "fb_post_link";
    private static final String PICTURE_KEY = "fb_post_picture";
    private static final String PLACE_KEY = "fb_post_place";
    private static final String APPLICATION_NAME_KEY = "fb_post_application_name";
    private static final String FRIENDS_KEY = "fb_post_friends";
    // Same key as FacebookManager, which clears it once a share dialog is presented.
    private static final String USER_ID_KEY = "user_id";

    /**
     * All fields start null; only the builder and restoreFacebookData assign them, as the class
     * has no setters.
     */
    private String message;
    private String name;
    private String caption;
    private String description;
    private String link;
    private String picture;
    private String place;
    private String userId;
    private String applicationName;
    /**
     * Kept as a list but saved as a string set, so order and duplicates do not survive a save and
     * restore.
     */
    private List<String> friends;

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getCaption() {
        return caption;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }

    public String getPicture() {
        return picture;
    }

    public String getPlace() {
        return place;
    }

    /**
     * Target user of the post, null for the current user's own wall.
     */
    public String getUserId() {
        return userId;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public List<String> getFriends() {
        return friends;
    }

    /**
     * Writes every field with the given editor and applies it.
     */
    public static void saveFacebookData(FacebookPostData datas, SharedPreferences.Editor editor) {
        // Null fields go straight to the editor, where a null value removes the key, so restore
        // reads it back as null. apply updates the in-memory preferences at once and writes to
        // disk in the background.
        editor.putString(MESSAGE_KEY, datas.message)
                .putString(NAME_KEY, datas.name)
                .putString(CAPTION_KEY, datas.caption)
                .putString(DESCRIPTION_KEY, datas.description)
                .putString(LINK_KEY, datas.link)
                .putString(PICTURE_KEY, datas.picture)
                .putString(PLACE_KEY, datas.place)
                .putString(USER_ID_KEY, datas.userId)
                .putString(APPLICATION_NAME_KEY, datas.applicationName)
                .putStringSet(FRIENDS_KEY, datas.friends != null ? new HashSet<String>(datas.friends) : null)
                .apply();
    }

    /**
     * Reads back what saveFacebookData wrote; fields never saved are null.
     */
    public static FacebookPostData restoreFacebookData(SharedPreferences preferences) {
        // Each call returns a new instance; keys are read one by one, so a partial save restores
        // with nulls where keys are missing.
        FacebookPostData datas = new FacebookPostData();
        datas.message = preferences.getString(MESSAGE_KEY, null);
        datas.name = preferences.getString(NAME_KEY, null);
        datas.caption = preferences.getString(CAPTION_KEY, null);
        datas.description = preferences.getString(DESCRIPTION_KEY, null);
        datas.link = preferences.getString(LINK_KEY, null);
        datas.picture = preferences.getString(PICTURE_KEY, null);
        datas.place = preferences.getString(PLACE_KEY, null);
        datas.userId = preferences.getString(USER_ID_KEY, null);
        datas.applicationName = preferences.getString(APPLICATION_NAME_KEY, null);
        Set<String> friends = preferences.getStringSet(FRIENDS_KEY, null);
        // For example, friends saved as [a, b, a] come back as two entries, in the set's iteration
        // order.
        datas.friends = friends != null ? new ArrayList<String>(friends) : null;
        return datas;
    }

    /**
     * Removes every saved field with the given editor and applies it.
     */
    public static void clearLocalData(SharedPreferences.Editor editor) {
        // Removes the same ten keys that saveFacebookData writes, so a later restore yields an
        // instance with every field null.
        editor.remove(MESSAGE_KEY).remove(NAME_KEY).remove(CAPTION_KEY).remove(DESCRIPTION_KEY)
                .remove(LINK_KEY).remove(PICTURE_KEY).remove(PLACE_KEY).remove(USER_ID_KEY)
                .remove(APPLICATION_NAME_KEY).remove(FRIENDS_KEY).apply();
    }

    /**
     * Only message and link can be set here; every other field of a built post stays null.
     */
    public static class FacebookPostDataBuilder {

        /**
         * One instance per builder: build returns this same object each time, so setter calls made
         * after build change posts already returned.
         */
        private final FacebookPostData mDatas = new FacebookPostData();

        public FacebookPostDataBuilder message(String message) {
            mDatas.message = message;
            return this;
        }

        public FacebookPostDataBuilder link(String link) {
            mDatas.link = link;
            return this;
        }

        public FacebookPostData build() {
            return mDatas;
        }
    }
}
