/*
 * Stand-in for the Facebook SDK 3.x GraphUser (see com.facebook.FacebookException). Only the
 * members the app calls.
 */
package com.facebook.model;

public interface GraphUser extends GraphObject {
    String getId();

    String getName();
}
