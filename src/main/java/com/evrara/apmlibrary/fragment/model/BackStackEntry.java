package com.evrara.apmlibrary.fragment.model;

/**
 * A fragment pushed on a child back stack: its transaction id and its tag.
 **/
public class BackStackEntry {

	private int backStackId;
	private String tag;

	public BackStackEntry(int backStackId, String tag) {
		this.backStackId = backStackId;
		this.tag = tag;
	}

	public int getBackStackId() {
		return backStackId;
	}

	public String getTag() {
		return tag;
	}
}
