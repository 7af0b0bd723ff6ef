/*
 * Handles the delete-confirmation dialog. The left (yes) button shows progress and sends the
 * removal request with the user's token, passing a DeleteGenerosityCallback that points back to
 * this listener. The right button does nothing.
 */
package com.evrara.apmlibrary.fragment;

import com.evrara.apmlibrary.dialog.BaseDialog;
import com.evrara.apmlibrary.dialog.ConfirmDialogListener;
import com.evrara.apmlibrary.net.WebServiceClient;

class DeleteGenerosityDialogListener implements ConfirmDialogListener {

	final GenerosityEditFragment owner;

	DeleteGenerosityDialogListener(final GenerosityEditFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onLeftClick(BaseDialog dialog) {
		owner.showProgress();
		WebServiceClient.getInstance(owner.getActivity()).removeGenerosity(owner.user.getUserToken(),
				owner.generosity, new DeleteGenerosityCallback(this));
	}

	@Override
	public void onRightClick(BaseDialog dialog) {
	}
}
