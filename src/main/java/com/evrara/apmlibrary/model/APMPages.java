/*
 * Parses the "pages" JSON array into APMPage objects, appending one per element in array order
 * without clearing the list first.
 */
package com.evrara.apmlibrary.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class APMPages extends ArrayList<APMPage> implements Serializable {

    private static final long serialVersionUID = 1L;

    public APMPages() {
    }

    public void initWithJSONObject(JSONObject dic) {
        if (dic != null) {
            try {
                JSONArray json = dic.getJSONArray("pages");
                for (int i = 0; i < json.length(); i++) {
                    APMPage object = new APMPage();
                    object.initWithJSONObject(json.getJSONObject(i));
                    this.add(object);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
