/*
 * Outcome callback for each request; WebServiceClient ignores the boolean returned by success.
 */
package com.evrara.apmlibrary.net;

public interface RequestCallback {
	public boolean success(final ApiRequest request);
	public void failure(final ApiRequest request);
}
