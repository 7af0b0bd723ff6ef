/*
 * Holds two shared static objects: a 512-byte buffer and an untyped Stack.
 */
package com.evrara.apmlibrary.configuration;

import java.util.Stack;

public class APMConfig {

    /**
     * Buffer for the SDK<br>
     */
    public final static byte[] buffer = new byte[512];

    public final static Stack stack = new Stack<Object>();
}
