/*
 * Handles the reply to a pages request. Either outcome first hides the progress indicator of the
 * content fragment's top screen. Failure then shows an error dialog for the request. Success
 * builds an APMPages list that starts with a local page, fills it from the JSON result, and hands
 * it to ShowPagesRunnable on the UI thread.
 */
package com.evrara.apmlibrary.dialog_fragment;

import com.evrara.apmlibrary.R;
import com.evrara.apmlibrary.dialog.BaseDialog;
import com.evrara.apmlibrary.model.APMPage;
import com.evrara.apmlibrary.model.APMPages;
import com.evrara.apmlibrary.net.ApiRequest;
import com.evrara.apmlibrary.net.RequestCallback;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;

import org.json.JSONObject;

class PagesResponseListener implements RequestCallback{

    final SdkConnectionDialog dialog;

    PagesResponseListener(SdkConnectionDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void failure(ApiRequest request) {

        // Both null checks are needed because the content fragment or its top screen may be absent
        // when the reply arrives.
        if(dialog.contentFragment != null && dialog.contentFragment.getTopFragment() != null){
            dialog.contentFragment.getTopFragment().hideProgress();
        }

        BaseDialog.showErrorDialog(dialog.getActivity(), request);
    }

    @Override
    public boolean success(ApiRequest request) {


        if(dialog.contentFragment != null && dialog.contentFragment.getTopFragment() != null){
            dialog.contentFragment.getTopFragment().hideProgress();
        }


        // When the activity is gone or finishing, nothing is built or shown, yet true is still
        // returned as on the normal path.
        if(dialog.getActivity() == null || dialog.getActivity().isFinishing())
            return true;

        final APMPages pages = new APMPages();
        APMPage page = new APMPage();
        // The local page uses the controller's prog info message as content and a resource string
        // as label, and is added before initWithJSONObject fills the same list.
        page.setContent(APMConnectControllerImpl.sharedInstancePrivate(dialog.getActivity()).progObject.getProgInfoMsg());
        page.setLabel(dialog.getResources().getString(R.string.APMAboutAppsmiles));
        pages.add(page);
        pages.initWithJSONObject((JSONObject)request.result);

        if(dialog.getActivity() != null && !dialog.getActivity().isFinishing())
            dialog.getActivity().runOnUiThread(new ShowPagesRunnable(this, pages));
        return true;
    }
}
