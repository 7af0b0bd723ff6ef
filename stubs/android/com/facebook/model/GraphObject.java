/*
 * Stand-in for the Facebook SDK 3.x GraphObject (see com.facebook.FacebookException). Only the
 * member the app calls.
 */
package com.facebook.model;

import java.util.Map;

public interface GraphObject {
    Map<String, Object> asMap();
}
