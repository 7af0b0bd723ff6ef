/*
 * Stand-in for the Facebook SDK 3.x FacebookException: the SDK signs in through Facebook's app or
 * site, so the build carries this small sign-in stand-in instead. Only the type the app uses.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
}
