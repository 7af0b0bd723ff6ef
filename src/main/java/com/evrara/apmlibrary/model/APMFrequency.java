/*
 * Holds one frequency entry's label and offset strings read from JSON, plus the position that the
 * containing list assigns from the JSON key.
 */
package com.evrara.apmlibrary.model;

import java.io.Serializable;

import org.json.JSONObject;

public class APMFrequency implements Serializable {

	private static final long serialVersionUID = 1L;
	private String label;
	private String offset;
	private Integer position;

	public APMFrequency() {
	}

	public String getLabel() {
		return label;
	}

	public Integer getPosition() {
		return position;
	}

	public void initWithJSONObject(JSONObject dic) {
		if (dic != null) {
			try {
				// A missing or non-string value throws here, and the field keeps its previous
				// value.
				this.label = (String) dic.get("label");
			} catch (Exception e) {
			}
			try {
				this.offset = (String) dic.get("offset");
			} catch (Exception e) {
			}
		}
	}

	public void setPosition(Integer position) {
		this.position = position;
	}

}
