/*
 * Launches share intents from an activity: one aimed at the messaging package with SMS extras, and
 * one generic HTML send. Both attach an optional image URI and show a generic error dialog when
 * building or starting the intent throws.
 */
package com.evrara.apmlibrary.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.dialog.BaseDialog;

public class ShareUtils {

	public static void shareBySms(Activity activity, String message, String imagePath) {

		try {

			Intent sendIntent = new Intent(Intent.ACTION_SEND);

			sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			// Pinning the package bypasses the chooser; if that app is absent, startActivity
			// throws and the error dialog is shown.
			sendIntent.setPackage("com.android.mms");
			sendIntent.putExtra("sms_body", message);
			sendIntent.putExtra("compose_mode", true);

			if (imagePath != null) {
				sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePath));
				sendIntent.setType("image/*");
			} else {
				sendIntent.setType("text/plain");
			}
			
			activity.startActivity(sendIntent);

		} catch (Exception e) {
			e.printStackTrace();
			BaseDialog.showMessageDialog(activity,null,activity.getResources().getString(R.string.APMErrorMessage), true);
        }


	}

	public static void shareHtml(Activity activity, String title,String body, String imagePath) {

		try {

			Intent Email = new Intent(Intent.ACTION_SEND);

			Email.setType("text/html");
			Email.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Email.putExtra(Intent.EXTRA_SUBJECT, title);
			// Html.fromHtml turns the markup into styled text, so receivers get formatting rather
			// than raw tags.
			Email.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));

			if (imagePath != null) {
				Email.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePath));
			}

			activity.startActivity(Email);

		} catch (Exception e) {
			e.printStackTrace();
			BaseDialog.showMessageDialog(activity,null,activity.getResources().getString(R.string.APMErrorMessage), true);
        }


	}

}
