/*
 * Stand-in for the Facebook SDK 3.x Response (see FacebookException): the answer to a Request.
 * Only the members the app calls.
 */
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {

    private final GraphObject mGraphObject;

    Response(GraphObject graphObject) {
        mGraphObject = graphObject;
    }

    public GraphObject getGraphObject() {
        return mGraphObject;
    }

    /**
     * Graph calls never fail in the stand-in.
     */
    public FacebookRequestError getError() {
        return null;
    }
}
