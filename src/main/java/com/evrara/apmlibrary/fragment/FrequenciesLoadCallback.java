/*
 * Handles the reply to ManageGenerosityFragment.requestFrequencies. On success it stores the
 * parsed frequencies and the strings under "values" on the fragment, then posts
 * FrequenciesRefreshTask to the UI thread to redraw the list. On failure it logs out when the
 * token is invalid and shows an error dialog otherwise. Both paths hide the progress indicator
 * first.
 */
package com.evrara.apmlibrary.fragment;

import com.evrara.apmlibrary.dialog.BaseDialog;
import com.evrara.apmlibrary.model.APMFrequencies;
import com.evrara.apmlibrary.net.ApiRequest;
import com.evrara.apmlibrary.net.RequestCallback;
import com.evrara.apmlibrary.net.WebServiceClient;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FrequenciesLoadCallback implements RequestCallback {

    final ManageGenerosityFragment fragment;

    public FrequenciesLoadCallback(ManageGenerosityFragment f) {

        fragment = f;
    }

    @Override
    public void failure(ApiRequest request) {

        fragment.hideProgress();

        //gestion erreur
        if (WebServiceClient.isInvalidToken(request)) {

            APMConnectControllerImpl.sharedInstancePrivate(fragment.getActivity()).logout();
        }
        else {

            BaseDialog.showErrorDialog(fragment.getActivity(), request);
        }
    }

    @Override
    public boolean success(ApiRequest request) {

        fragment.hideProgress();

        //liste des fréquences possibles
        JSONObject object = (JSONObject) request.result;
        APMFrequencies resultFrequencies = new APMFrequencies();
        resultFrequencies.initWithJSONObject(object);
        fragment.frequencies = resultFrequencies;

        //création de l'arraylist
        try {

            // If the reply has no "values" array, the JSONException skips the assignment below, so
            // frequencyValues keeps its earlier list while frequencies has already been replaced.
            JSONArray values = object.getJSONArray("values");

            ArrayList resultFrequenciesValues = new ArrayList();
            for (int i = 0; i < values.length(); i++) {

                String value = values.getString(i);
                resultFrequenciesValues.add(value);
            }
            fragment.frequencyValues = resultFrequenciesValues;
        }
        catch (JSONException e) {

            e.printStackTrace();
        }

        // When the fragment is detached no redraw is posted, and the stored data is only shown by
        // a later refreshList.
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(new FrequenciesRefreshTask(this));

        return true;
    }
}
