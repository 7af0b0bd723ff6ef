/*
 * List of APMBurn objects filled from the "burns" array of a JSON object. A missing array or a
 * non-object element prints the exception and stops parsing, keeping the burns already added.
 */
package com.evrara.apmlibrary.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class APMBurns extends ArrayList implements Serializable {

	private static final long serialVersionUID = 1L;

	public void initWithJSONObject(JSONObject object) {
		APMBurn burn;
		JSONArray items;
		try {
			if (object != null) {
				items = object.getJSONArray("burns");
				for (int i = 0; i < items.length(); i++) {
					burn = new APMBurn();
					burn.initWithJSONObject(items.getJSONObject(i));
					add(burn);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
