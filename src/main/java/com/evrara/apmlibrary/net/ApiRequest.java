/*
 * Mutable record for one web-service call. It is created with its listener, function id, command
 * and callback, and filled with the URL, token, timeout and parameters before sending. Afterwards
 * it carries the status code, result and error fields that the listener and callback read.
 */
package com.evrara.apmlibrary.net;

import android.content.Context;

public class ApiRequest {
	
	public static final int RESPONSE_TYPE_NONE      = 0;
	public static final int RESPONSE_TYPE_JSON      = 2;

	public final ResponseListener handler;
	public final RequestCallback callback;
	public int errorCode  = 0;
	public String errorMessage;
	public final int funcId;
	public final String command;
	public int retries;
	public Object params;
	public Object result;
	public int statusCode;
	public String url = null;
	public String token = null;
	public Object extra = null;
	public int responseType = 0;
	public int timeout;
	public Context context;

	public ApiRequest(final ResponseListener handler, final int funcId, final String command, final RequestCallback callback) {
		this.handler = handler;
		this.funcId = funcId;
		this.command = command;
		this.callback = callback;
	}
	
	public String toString() {
		// For example, funcId 13, command "user/create" and a null result give "func : 13 cmd :
		// user/create result : null".
		String seed = "func : " + funcId;
		seed += " cmd : " + command;
		seed += " result" + " : " + result;
		return seed;
	}
	
}
