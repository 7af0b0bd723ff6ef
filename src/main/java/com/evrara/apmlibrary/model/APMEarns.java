/*
 * List of APMEarn objects filled from the "earns" array of a JSON object. A missing array or a
 * non-object element prints the exception and stops parsing, keeping the earns already added.
 */
package com.evrara.apmlibrary.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class APMEarns extends ArrayList implements Serializable {

	private static final long serialVersionUID = 1L;

	public void initWithJSONObject(JSONObject object) {
		APMEarn stamp;
		JSONArray items;
		try {
			if (object != null) {
				items = object.getJSONArray("earns");
				for (int i = 0; i < items.length(); i++) {
					stamp = new APMEarn();
					stamp.initWithJSONObject(items.getJSONObject(i));
					add(stamp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
