/*
 * Builds a list of frequency entries from the "frequencies" JSON object, whose keys are numeric
 * positions. Each key yields one APMFrequency, filled from its nested object and tagged with the
 * parsed key, which getFromPosition later looks up.
 */
package com.evrara.apmlibrary.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONObject;

public class APMFrequencies extends ArrayList<APMFrequency> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Linear scan that returns the first entry whose position equals pos, or null if none does.
     * Each entry needs a non-null position, because the comparison unboxes it.
     */
    public APMFrequency getFromPosition(int pos) {
        APMFrequency freq = null;
        for (int i = 0; i < this.size(); i++)
            if (pos == this.get(i).getPosition()) {
                freq = this.get(i);
                break;
            }
        return freq;
    }

    public void initWithJSONObject(JSONObject dic) {
        if (dic != null) {
            try {
                JSONObject json = dic.getJSONObject("frequencies");

                Iterator<String> keysItr = json.keys();
                ArrayList<String> keys = new ArrayList<String>();
                while (keysItr.hasNext()) {
                    keys.add(keysItr.next());
                }
                // Keys are sorted as strings, so "1", "10", "2" are added in that order, not in
                // numeric order.
                Collections.sort(keys);
                for (int i = 0; i < keys.size(); i++) {
                    APMFrequency object = new APMFrequency();
                    object.initWithJSONObject(json.getJSONObject(keys.get(i)));
                    object.setPosition(Integer.parseInt(keys.get(i)));
                    this.add(object);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
