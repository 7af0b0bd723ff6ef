/*
 * Earn entry parsed from JSON, holding an ID, a date, a partner label, a label and a value.
 */
package com.evrara.apmlibrary.model;

import com.evrara.apmlibrary.utils.ApmUtils;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONObject;

public class APMEarn implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer earnID;
	private Date earnDate;
	private String partnerLabel;
	private String label;
	private Integer value;

	public Date getEarnDate() {
		return earnDate;
	}

	public String getLabel() {
		return label;
	}

	public Integer getValue() {
		return value;
	}

	/**
	 * Reads earnLabel and earnValue into label and value, and parses the date with the dd/MM/yyyy
	 * pattern. Each key has its own try block. A missing key, or a number sent as a JSON number
	 * instead of text, leaves that field unchanged without affecting the others.
	 */
	public void initWithJSONObject(JSONObject object) {
		Object value;
		if (object != null) {
			try {
				value = object.get("earnID");
				this.earnID = Integer.parseInt((String) value);
			} catch (Exception e) {
			}
			try {
				value = object.get("earnDate");
				this.earnDate = ApmUtils.parseDate((String) value, "dd/MM/yyyy");
			} catch (Exception e) {
			}
			try {
				value = object.get("partnerLabel");
				this.partnerLabel = (String) value;
			} catch (Exception e) {
			}
			try {
				value = object.get("earnLabel");
				this.label = (String) value;
			} catch (Exception e) {
			}
			try {
				value = object.get("earnValue");
				this.value = Integer.parseInt((String) value);
			} catch (Exception e) {
			}
		}
	}

	public void setLabel(String stampLabel) {
		this.label = stampLabel;
	}

	public void setValue(Integer value) {
		this.value = value;
	}
}
