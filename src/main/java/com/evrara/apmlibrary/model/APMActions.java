/*
 * List of APMAction objects with a linear lookup that returns the first action whose name equals
 * the argument, or null when none matches.
 */
package com.evrara.apmlibrary.model;

import java.io.Serializable;
import java.util.ArrayList;

public class APMActions extends ArrayList implements Serializable {

	private static final long serialVersionUID = 1L;

	public APMAction getActionWithActionName(String actionName) {
		APMAction sdkAction = null;
		for (int i = 0; i < size(); i++) {
			APMAction action = (APMAction) get(i);
			if (action.getActionName().equals(actionName)) {
				sdkAction = (APMAction) get(i);
				break;
			}
		}
		return sdkAction;
	}
}
