/*
 * Stand-in for the Facebook SDK 3.x SessionState (see FacebookException): a session is created,
 * then opened by a sign-in, then closed by a sign-out.
 */
package com.facebook;

public enum SessionState {
    CREATED, OPENED, CLOSED;

    public boolean isOpened() {
        return this == OPENED;
    }

    public boolean isClosed() {
        return this == CLOSED;
    }
}
