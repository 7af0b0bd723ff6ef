/*
 * Completion hook for a request; WebServiceClient implements it and routes each request to its own
 * callback.
 */
package com.evrara.apmlibrary.net;

public interface ResponseListener {
	public void handleResponse(ApiRequest rc);	
	public void handleFailure(ApiRequest rc);	
}
