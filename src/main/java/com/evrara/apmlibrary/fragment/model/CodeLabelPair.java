/*
 * Immutable pairing of an integer code with a display label, both fixed in the constructor.
 */
package com.evrara.apmlibrary.fragment.model;

/**
 * Code and label pair.
 **/
public class CodeLabelPair {

	private int code;
	private String label;

	public CodeLabelPair(int code, String label) {
		this.code = code;
		this.label = label;
	}

	public int getCode() {
		return code;
	}

	public String getLabel() {
		return label;
	}
}
