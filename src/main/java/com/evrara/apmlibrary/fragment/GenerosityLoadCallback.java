/*
 * Handles the reply to ManageGenerosityFragment's generosity-list request. On success it rebuilds
 * the fragment's generosity list from its actions map, with one entry for each tag label that maps
 * to a non-empty tag ID. It then overlays the values saved on the server by matching tag IDs. It
 * posts GenerosityRefreshTask to redraw the list on the UI thread and chains the frequencies
 * request while that data is still empty. On failure it logs out when the token is invalid and
 * shows an error dialog otherwise.
 */
package com.evrara.apmlibrary.fragment;

import com.evrara.apmlibrary.dialog.BaseDialog;
import com.evrara.apmlibrary.model.APMAction;
import com.evrara.apmlibrary.model.APMGenerosities;
import com.evrara.apmlibrary.model.APMGenerosity;
import com.evrara.apmlibrary.net.ApiRequest;
import com.evrara.apmlibrary.net.RequestCallback;
import com.evrara.apmlibrary.net.WebServiceClient;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;

import java.util.ArrayList;
import java.util.Set;

import org.json.JSONObject;

class GenerosityLoadCallback implements RequestCallback {

    final ManageGenerosityFragment fragment;

    public GenerosityLoadCallback(ManageGenerosityFragment f) {

        fragment = f;
    }

    @Override
    public void failure(ApiRequest request) {

        fragment.hideProgress();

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

        //liste des générosités possible pour l'utilisateur
        fragment.generosities = new APMGenerosities();
        // This assumes actions is non-null, which requestGenerosities ensures by sending the
        // request only when the map has at least one entry. HashMap iteration order decides the
        // row order.
        for (String actionName : (Set<String>) fragment.actions.keySet()) {

            APMAction a = (APMAction) fragment.actions.get(actionName);
            ArrayList tags = a.getTagLabels();

            if (tags != null) {

                for (int i = 0; i < tags.size(); i++) {

                    String label = (String) tags.get(i);

                    // A null or empty label yields no row, and neither does a label whose tag ID
                    // is null or empty.
                    if (label != null && !label.equals("")) {

                        String tag = a.tagIDForLabel(label);

                        if (tag != null && !tag.equals("")) {

                            APMGenerosity gen = new APMGenerosity();
                            gen.setTagID(tag);
                            gen.setTagLabel(label);
                            gen.setClassID(a.getClassID());
                            gen.setActionName(a.getActionName());

                            fragment.generosities.add(gen);
                        }
                    }
                }
            }
        }

        //liste des générosités sauvegardées sur le serveur
        APMGenerosities serverGenerosities = new APMGenerosities();

        serverGenerosities.initWithJSONObject((JSONObject) request.result);

        fragment.serverGenerosities = serverGenerosities;

        //mise à jour de la liste
        for (int i = 0; i < fragment.serverGenerosities.size(); i++) {

            for (int p = 0; p < fragment.generosities.size(); p++) {

                if (((APMGenerosity) fragment.generosities.get(p)).getTagID().equals(((APMGenerosity) fragment.serverGenerosities.get(i)).getTagID())) {

                    ((APMGenerosity) fragment.generosities.get(p)).setTagID(((APMGenerosity) fragment.serverGenerosities.get(i)).getTagID());
                    ((APMGenerosity) fragment.generosities.get(p)).setTagLabel(((APMGenerosity) fragment.serverGenerosities.get(i)).getTagLabel());
                    ((APMGenerosity) fragment.generosities.get(p)).setGenerosityValue(((APMGenerosity) fragment.serverGenerosities.get(i)).getGenerosityValue());
                    ((APMGenerosity) fragment.generosities.get(p)).setGenerosityFrequence(((APMGenerosity) fragment.serverGenerosities.get(i)).getGenerosityFrequence());
                    ((APMGenerosity) fragment.generosities.get(p)).setGenerosityCeiling(((APMGenerosity) fragment.serverGenerosities.get(i)).getGenerosityCeiling());
                    ((APMGenerosity) fragment.generosities.get(p)).setGenerosityMsg(((APMGenerosity) fragment.serverGenerosities.get(i)).getGenerosityMsg());
                }
            }
        }

        // The refresh is posted before the frequencies request, so the list shows without waiting
        // for it; with no activity the rows are only drawn by a later refreshList.
        if (fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(new GenerosityRefreshTask(this));

        // Frequencies are fetched when either list is still empty, once this reply is in: a call
        // made while another one is loading is dropped.
        if (fragment.frequencies == null || fragment.frequencies.size() <= 0 || fragment.frequencyValues == null || fragment.frequencyValues.size() <= 0) {

            fragment.requestFrequencies();
        }

        return true;
    }
}
