/*
 * Runs on the worker thread that shareGift starts. It formats the subject with the gift's partner
 * label and, for type 2 burns, renders the barcode and saves it to the cache as a PNG named after
 * the code. It then posts ShareSendRunnable to the UI thread with the image path, which stays null
 * when there is no image.
 */
package com.evrara.apmlibrary.fragment;

import android.graphics.Bitmap;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.utils.ApmUtils;

class SharePrepareRunnable implements Runnable {
		
		final GiftDetailFragment fragment;
		/**
		 * True for an SMS in plain text, false for an HTML mail.
		 */
		final boolean plainText;

		SharePrepareRunnable(GiftDetailFragment fragment, boolean plainText) {
			this.fragment = fragment;
			this.plainText = plainText;
		}

		@Override
		public void run() {
			String subject = String.format(fragment.getResources().getString(R.string.APMSubject), fragment.gift.getPartnerLabel());
			String imagePath = null;

			if (fragment.burn.getType().intValue() == 2) {
				Bitmap b = fragment.burn.buildBarcode(fragment.getActivity().getWindowManager().getDefaultDisplay().getWidth(), fragment.getActivity().getWindowManager().getDefaultDisplay().getWidth() / 3);
				if (b != null) {					
					imagePath = ApmUtils.saveBitmapToCache(fragment.getActivity(), fragment.burn.getCode() + ".png", b);
				}
			}
			
			fragment.getActivity().runOnUiThread(new ShareSendRunnable(this, imagePath, subject));
		}
	}
