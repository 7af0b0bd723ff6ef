/*
 * Builds the share message on the UI thread and hands it off. When the task's plainText flag is
 * set, the text goes through shareBySms; otherwise HTML and the subject go through shareHtml. Both
 * pass along the cached barcode path, which may be null. The message is the share template filled
 * with a heading, the gift label and the partner label, then one line chosen by the burn type,
 * with blank lines around it.
 */
package com.evrara.apmlibrary.fragment;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.utils.ShareUtils;

class ShareSendRunnable implements Runnable {

		final SharePrepareRunnable task;
		final String imagePath;
		final String subject;
		
		ShareSendRunnable(SharePrepareRunnable task,
				String imagePath, String subject) {
			this.task = task;
			this.imagePath = imagePath;
			this.subject = subject;
		}

		@Override
		public void run() {
			if (task.plainText) {
				// Type 1 appends the labelled code, type 2 a barcode caption, and type 4 the bare
				// code. Other types add only the line breaks.
				String body = String.format(task.fragment.getResources().getString(R.string.APMShareMessage), "Example Rewards\r\n\r\n", task.fragment.gift.getLabel(), task.fragment.gift.getPartnerLabel()) + "\r\n";				
				body += "\r\n";
				if (task.fragment.burn.getType().intValue() == 1) {
					body += task.fragment.getResources().getString(R.string.APMYourCode) + " : " + task.fragment.burn.getCode();
				} else if (task.fragment.burn.getType().intValue() == 2) {
					body += task.fragment.getResources().getString(R.string.APMYourBarcode);
				} else if (task.fragment.burn.getType().intValue() == 4) {
					body += task.fragment.burn.getCode();
				}
				body += "\r\n";
				body += "\r\n";
				ShareUtils.shareBySms(task.fragment.getActivity(), body, imagePath);
			} else {
				// Same layout as the SMS body, but with a heading tag, br tags for line breaks,
				// and the type 1 code in bold.
				String html = String.format(task.fragment.getResources().getString(R.string.APMShareMessage), "<h1>Example Rewards</h1>", task.fragment.gift.getLabel(), task.fragment.gift.getPartnerLabel()) + "<br>";
				html += "<br>";
				if (task.fragment.burn.getType().intValue() == 1) {
					html += task.fragment.getResources().getString(R.string.APMYourCode) + " : <b>" + task.fragment.burn.getCode() + "</b>";
				} else if (task.fragment.burn.getType().intValue() == 2) {
					html += task.fragment.getResources().getString(R.string.APMYourBarcode);
				} else if (task.fragment.burn.getType().intValue() == 4) {
					html += task.fragment.burn.getCode();
				}
				html += "<br>";
				html += "<br>";
				ShareUtils.shareHtml(task.fragment.getActivity(), subject, html, imagePath);
			}
		}
	}
