/*
 * Serializable action made of a name, a class ID, and parallel lists of tag labels and properties,
 * where index i of one matches index i of the other. Each constructor builds the two lists and
 * hands them to init. tagIDForLabel and tagIDMax build keys by appending properties to the action
 * name, separated by "#$#".
 */
package com.evrara.apmlibrary.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class APMAction implements Serializable {

	private static final long serialVersionUID = 1L;

	// Data.
	private String actionName;
	private ArrayList tagLabels;
	private ArrayList properties;
	private String classID;

	/**
	 * Leaves properties empty, so both key methods return just the action name.
	 */
	public APMAction(String actionName, String tagLabel, String classID) {
		ArrayList tagLabels = new ArrayList();
		tagLabels.add(tagLabel);
		ArrayList properties = new ArrayList();
		init(actionName, tagLabels, properties, classID);
	}

	public APMAction(String actionName, String tagLabel, String property, String classID) {
		ArrayList tagLabels = new ArrayList();
		tagLabels.add(tagLabel);
		ArrayList properties = new ArrayList();
		properties.add(property);
		init(actionName, tagLabels, properties, classID);
	}

	/**
	 * tagIDForLabel reads tagLabels at every non-empty property index, so tagLabelsArray needs at
	 * least as many entries as propertiesArray.
	 */
	public APMAction(String actionName, String[] tagLabelsArray, String[] propertiesArray, String classID) {
		// Tag labels.
		ArrayList tagLabels = new ArrayList();
		Collections.addAll(tagLabels, tagLabelsArray);
		// Properties.
		ArrayList properties = new ArrayList();
		Collections.addAll(properties, propertiesArray);
		init(actionName, tagLabels, properties, classID);
	}

	private void init(String actionName, ArrayList tagLabels, ArrayList properties, String classID) {
		this.actionName = actionName;
		this.tagLabels = tagLabels;
		this.properties = properties;
		this.classID = classID;
	}

	public String getActionName() {
		return actionName;
	}

	public String getClassID() {
		return classID;
	}

	public ArrayList getProperties() {
		return properties;
	}

	public ArrayList getTagLabels() {
		return tagLabels;
	}

	/**
	 * Appends each non-empty property whose paired label is also non-empty, stopping after the one
	 * whose label equals tagLabel. For example, name "buy", properties [a, b, c], labels [x, y, z]
	 * and tagLabel "y" give "buy#$#a#$#b". An unmatched or null tagLabel appends every qualifying
	 * property.
	 */
	public String tagIDForLabel(String tagLabel) {
		String key = actionName;
		String property;
		String label;
		if (properties != null && tagLabels != null) {
			for (int i = 0; i < properties.size(); i++) {
				property = (String) properties.get(i);
				if (property != null && !property.equals("")) {
					label = (String) tagLabels.get(i);
					if (label != null && !label.equals("")) {
						key += "#$#" + property;
						if ((tagLabel != null) && (label != null) && label.equals(tagLabel)) {
							break;
						}
					}
				}
			}
		}
		return key;
	}

	/**
	 * Appends every non-empty property regardless of labels. With the example above it gives
	 * "buy#$#a#$#b#$#c".
	 */
	public String tagIDMax() {
		String key = actionName;
		String property;
		if (properties != null) {
			for (int i = 0; i < properties.size(); i++) {
				property = (String) properties.get(i);
				if (property != null && !property.equals("")) {
					key += "#$#" + property;
				}
			}
		}
		return key;
	}
}
