/*
 * Stand-in for the Facebook SDK 3.x FacebookRequestError (see FacebookException). The stand-in's
 * Graph calls always succeed, so none is ever made; only the member the app reads.
 */
package com.facebook;

public abstract class FacebookRequestError {

    public abstract String getErrorMessage();
}
