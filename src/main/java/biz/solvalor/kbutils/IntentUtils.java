/*
 * Launches other apps' activities for browsing, maps, picking images, SMS, mail, dialling and
 * calling, each from either an Activity or a support Fragment. Every public method builds an
 * implicit Intent and starts it with startActivityForResult, using one of the RESULT_ constants as
 * request code so the caller's onActivityResult can tell which launch returned. The map, SMS and
 * mail paths go through private helpers that take an Activity and a Fragment, one of them null,
 * and start the intent on whichever is non-null.
 */
package biz.solvalor.kbutils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Telephony;
import android.support.v4.app.Fragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class IntentUtils {

    /**
     * Request codes handed to startActivityForResult; they come back as requestCode in the
     * caller's onActivityResult, so each must stay distinct from the others.
     */
    public static final int RESULT_OPEN_BROWSER = 1;
    public static final int RESULT_OPEN_MAP = 2;
    public static final int RESULT_OPEN_GALLERY = 3;
    public static final int RESULT_SEND_SMS = 4;
    public static final int RESULT_SEND_EMAIL = 5;
    public static final int RESULT_DIAL_NUMBER = 6;
    public static final int RESULT_CALL_NUMBER = 7;


    // Open browser

    public static void openBrowser(final Activity activity, final String url) {
        // The raw URL goes through UrlUtils.getValidUrl before Uri.parse, so the browser gets the
        // form that helper returns.
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(UrlUtils.getValidUrl(url))), RESULT_OPEN_BROWSER);
    }

    public static void openBrowser(final Fragment fragment, final String url) {
        fragment.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(UrlUtils.getValidUrl(url))), RESULT_OPEN_BROWSER);
    }

    // Open map

    public static void openMap(final Activity activity, final String address) {
        handleOpenMap(activity, null, address);
    }

    public static void openMap(final Fragment fragment, final String address) {
        handleOpenMap(null, fragment, address);
    }

    // Open gallery

    public static void openGallery(final Activity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_OPEN_GALLERY);
    }

    public static void openGallery(final Fragment fragment) {
        fragment.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_OPEN_GALLERY);
    }

    // Send SMS

    public static void sendSms(final Activity activity, final String smsText) {
        handleSendSms(activity, null, smsText);
    }

    public static void sendSms(final Fragment fragment, final String smsText) {
        handleSendSms(null, fragment, smsText);
    }

    // Send mail

    public static void sendMail(final Activity activity, final String body, final String mail) {
        handleSendMail(activity, null, mail, body);
    }

    public static void sendMail(final Fragment fragment, final String body, final String mail) {
        handleSendMail(null, fragment, mail, body);
    }

    // Dial number

    public static void dialNumber(final Activity activity, final String number) {
        // ACTION_DIAL only fills the number into the dialer and waits for the user; the number is
        // appended after "tel:" as given, without encoding.
        activity.startActivityForResult(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)), RESULT_DIAL_NUMBER);
    }

    public static void dialNumber(final Fragment fragment, final String number) {
        fragment.startActivityForResult(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)), RESULT_DIAL_NUMBER);
    }

    // Call number

    public static void callNumber(final Activity activity, final String number) {
        // ACTION_CALL places the call without user confirmation, which Android allows only when
        // the app holds the CALL_PHONE permission.
        activity.startActivityForResult(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)), RESULT_CALL_NUMBER);

    }

    public static void callNumber(final Fragment fragment, final String number) {
        fragment.startActivityForResult(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)), RESULT_CALL_NUMBER);
    }

    // Private methods

    private static void handleOpenMap(final Activity activity, final Fragment fragment, final String address) {
        String encAddress;
        try {
            // Encoding makes the address a single query value, e.g. "Main St 5" becomes
            // "Main+St+5", so spaces or '&' can't split the geo URI; the 0,0 coordinates leave
            // placement to the q search. Java always supports utf-8, so the catch is not reached
            // in practice.
            encAddress = URLEncoder.encode(address, "utf-8");
            if (activity != null) {
                activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + encAddress)), RESULT_OPEN_MAP);
            } else if (fragment != null) {
                fragment.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + encAddress)), RESULT_OPEN_MAP);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private static void handleSendSms(Activity activity, Fragment fragment, String smsText) {
        Intent it;
        // From KitKat on, plain text is sent with ACTION_SEND aimed at the default SMS app; when
        // getDefaultSmsPackage returns null no package is set and any text/plain handler may take
        // it. Older versions use the mms-sms view type with the "sms_body" extra instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            it = new Intent(Intent.ACTION_SEND);
            it.setType("text/plain");
            it.putExtra(Intent.EXTRA_TEXT, smsText);
            // When called from a fragment, use its hosting activity as context
            final String myPackageName = Telephony.Sms.getDefaultSmsPackage(activity != null ? activity : fragment.getActivity());
            if (myPackageName != null) {
                it.setPackage(myPackageName);
            }
        } else {
            it = new Intent(Intent.ACTION_VIEW);
            it.setType("vnd.android-dir/mms-sms");
            it.putExtra("sms_body", smsText);
        }

        if (activity != null) {
            activity.startActivityForResult(it, RESULT_SEND_SMS);
        } else if (fragment != null) {
            fragment.startActivityForResult(it, RESULT_SEND_SMS);
        }
    }

    private static void handleSendMail(Activity activity, Fragment fragment, String mail, String body) {
        Intent it = new Intent(Intent.ACTION_SEND);
        it.setType("message/rfc822");

        // A null body or address is simply left out of the intent; EXTRA_EMAIL expects an array,
        // so the single address is wrapped in a one-element array.
        if (body != null) {
            it.putExtra(Intent.EXTRA_TEXT, body);
        }
        if (mail != null)
            it.putExtra(Intent.EXTRA_EMAIL, new String[]{mail});

        if (activity != null) {
            // The message/rfc822 type narrows matches to mail apps, and createChooser shows a
            // picker titled with the mail_picker string, so the user chooses the app on each send.
            activity.startActivityForResult(Intent.createChooser(it, activity.getResources().getString(R.string.mail_picker)), RESULT_SEND_EMAIL);
        } else if (fragment != null) {
            fragment.startActivityForResult(Intent.createChooser(it, fragment.getResources().getString(R.string.mail_picker)), RESULT_SEND_EMAIL);
        }
    }
}
