/*
 * Stand-in for the Facebook SDK 3.x HttpMethod (see FacebookException). Only the value the app uses.
 */
package com.facebook;

public enum HttpMethod {
    POST
}
