/*
 * Checks that an APMGenerosities filled from a server-style JSON object keeps both entries in
 * their order and reports which of them are actived.
 */
package com.evrara.apmlibrary.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class APMGenerositiesTest {

    @Test
    public void parsesTheGenerositiesTheServerSends() throws Exception {
        APMGenerosities generosities = new APMGenerosities();
        // The first entry has a tag, a value and a generosityFrequence. The second has only a tag
        // and a value.
        generosities.initWithJSONObject(new JSONObject(
                "{\"generosities\":[{\"tagID\":\"search\",\"generosityValue\":\"5\",\"generosityFrequence\":\"1\"},"
                        + "{\"tagID\":\"share\",\"generosityValue\":\"10\"}]}"));

        assertEquals(2, generosities.size());
        assertEquals("search", generosities.get(0).getTagID());
        // The entries' positions follow the array order in the JSON. Only the entry that carries
        // generosityFrequence is expected to be actived.
        assertTrue(generosities.get(0).isActived());
        assertFalse(generosities.get(1).isActived());
    }
}
