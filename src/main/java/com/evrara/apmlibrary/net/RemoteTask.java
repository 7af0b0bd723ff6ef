/*
 * Sends one HTTP request described by an ApiRequest on an AsyncTask background thread and writes
 * the outcome back into that same object. doInBackground hands the request to executeRequest.
 * executeRequest builds a fresh client with createHttpClient, picks GET or POST, adds auth, device
 * and app headers, executes, then stores the status code and body and calls the request's handler.
 * onPostExecute then removes this task from the static APMConfig.stack on the UI thread. Around
 * the call the task sets and clears the controller's shared webServiceLoading flag.
 */
package com.evrara.apmlibrary.net;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.evrara.apmlibrary.configuration.APMConfig;
import com.evrara.apmlibrary.sdk.APMConnectControllerImpl;
import com.evrara.apmlibrary.utils.ApmUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * Runs one ApiRequest off the main thread. The handler's handleResponse or handleFailure is
 * called from executeRequest, so it runs on the background thread, not on the UI thread.
 */
public class RemoteTask extends AsyncTask<ApiRequest, Void, ApiRequest>  {
	
	
	/**
	 * The request given to the constructor. Header building and the webServiceLoading flag read
	 * its context, while URL, body, timeout and results use the ApiRequest passed to execute.
	 */
	public final ApiRequest request;
	
	public RemoteTask(ApiRequest request) {
		this.request = request;
	}
	
	/**
	 * Function for the conversion of the responses content into a byte[]
	 * @param response HttpResponse
	 * @param entity HttpEntity
	 * @return ByteArrayOutputStream
	 * @throws IllegalStateException
	 * @throws IOException
	 */
	private ByteArrayOutputStream readResponseBody(HttpResponse response, HttpEntity entity)  throws IOException {
	    InputStream in = new BufferedHttpEntity(entity).getContent();
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    long len = entity.getContentLength(), actual_len = 0;
	    int bytes_read;
	    // Reads in chunks the size of APMConfig.buffer, a static array shared by every RemoteTask.
	    while ((bytes_read = in.read(APMConfig.buffer)) != -1) {
	        out.write(APMConfig.buffer, 0, bytes_read);
	        actual_len += bytes_read;
	    }
	    // The length check only logs. When the server sends no length, getContentLength is
	    // negative, so the message appears then too, and the bytes read are returned either way.
	    if (actual_len != len) {
	        Log.d("RemoteTask", "Wrong size");
	    }
	    in.close();
	    return out;
	}
	
	protected ApiRequest executeRequest(ApiRequest... params) {
		// Only the first argument is used. With no argument, this index throws before the try, so
		// no handler callback runs.
		ApiRequest apiRequest = params[0];
	    HttpClient client = createHttpClient();
	    try {
	        HttpUriRequest httpRequest;
	        // A timeout of -1 keeps the client's defaults. Any other value sets both the connect
	        // and read timeouts in milliseconds (0 means wait forever) and turns off Expect:
	        // 100-continue.
	        if (apiRequest.timeout != -1) {
		    	HttpParams httpParams = client.getParams();
		    	HttpConnectionParams.setConnectionTimeout(httpParams,apiRequest.timeout);
		    	HttpConnectionParams.setSoTimeout(httpParams,apiRequest.timeout);
		    	HttpProtocolParams.setUseExpectContinue(httpParams, false);
	        }
	    	// A non-null params selects POST. If retries is neither 2 nor 3, the POST goes out
	    	// with no body.
	    	if (apiRequest.params != null) {
	        	httpRequest = new HttpPost(apiRequest.url);
	        	// 3: form-encoded body, 2: JSON body
	        	if (apiRequest.retries == 3) {
		        	((HttpPost) httpRequest).setEntity(new UrlEncodedFormEntity((List)apiRequest.params, HTTP.UTF_8));
	        	} else if (apiRequest.retries == 2) {
		        	((HttpPost) httpRequest).setEntity(new StringEntity(((JSONObject)apiRequest.params).toString(), HTTP.UTF_8));
	        	}
	        } else {
	        	httpRequest = new HttpGet(apiRequest.url);
	        }
	        // A null or empty token sends no Authorization header.
	        if (apiRequest.token != null && !apiRequest.token.equals("")) {
	        	httpRequest.setHeader("Authorization", "Bearer "+apiRequest.token);
	        }
	        if (Build.MODEL != null) {
	        	httpRequest.setHeader("device_model", Build.MODEL);
	        }
			if (Build.MANUFACTURER != null) {
				httpRequest.setHeader("device_name", Build.MANUFACTURER);				
			}
			if (Build.VERSION.RELEASE != null) {
				httpRequest.setHeader("device_version", Build.VERSION.RELEASE);				
			}
			httpRequest.setHeader("osType", "android");
			httpRequest.setHeader("apmVersionName", "2.0.2");
			httpRequest.setHeader("apmVersionCode", "202");
	        // The context-based headers are added only when the constructor's request carries a
	        // context.
	        if (this.request.context != null) {
				String packageName = this.request.context.getPackageName();
				if (packageName != null) {
		        	httpRequest.setHeader("appID", packageName);
				}
				String language = ApmUtils.getLanguageCode(this.request.context);
				if (language != null) {
		        	httpRequest.setHeader("lang", language);
				}
	        	httpRequest.setHeader("version", "2.0");
				// Fetches the controller singleton for this context only to read its androidId.
				String androidId = APMConnectControllerImpl.sharedInstancePrivate(this.request.context).androidId;
				if (androidId != null) {
		        	httpRequest.setHeader("device_udid", androidId);
				}
				// A failed package lookup is printed and skips only the partner version headers;
				// the request still goes out.
				try {
					PackageInfo pInfo = this.request.context.getPackageManager().getPackageInfo(this.request.context.getPackageName(), 0);
					if(pInfo!=null) {
						String versionName = pInfo.versionName;
						if (versionName != null) {
				        	httpRequest.setHeader("partnerVersionName", versionName);
						}
						// versionCode is an int, so concatenating it with "" yields its decimal
						// text, e.g. 202 becomes "202".
						String versionCode = pInfo.versionCode+"";
						if (versionCode != null) {
				        	httpRequest.setHeader("partnerVersionCode", versionCode);
						}
					}
			    } catch (Exception e) {
			    	e.printStackTrace();
			    }
	        }
	        // Web service Loading
	        if (this.request.funcId != 9) {
		        // Requests with funcId 9 leave the flag as it was before the call, yet the
		        // completion paths below still clear it.
		        APMConnectControllerImpl.sharedInstancePrivate(this.request.context).webServiceLoading = true;
	        }
	        HttpResponse response = client.execute(httpRequest);
	        HttpEntity entity = response.getEntity();
	        // With a responseType other than 0, 1 or 2, no callback runs and
	        // webServiceLoading is not cleared.
	        if (entity != null) {
	        	// 0: raw bytes, 1 and 2: text
	        	if (apiRequest.responseType == 0) {
		        	int statusCode = response.getStatusLine().getStatusCode();
	        		ByteArrayOutputStream out = readResponseBody(response, entity);
	        		// For type 0 the result holds a byte[]; for types 1 and 2 it holds a String,
	        		// so the handler must cast to match responseType.
	        		apiRequest.result = out.toByteArray();
	        		apiRequest.statusCode = statusCode;
	        		out.close();
			        // Web service Loading
			        APMConnectControllerImpl.sharedInstancePrivate(this.request.context).webServiceLoading = false;
		        	apiRequest.handler.handleResponse(apiRequest);
	        	} else if (apiRequest.responseType == 1 || apiRequest.responseType == 2) {
		        	int statusCode = response.getStatusLine().getStatusCode();
		            ByteArrayOutputStream out = new ByteArrayOutputStream();
		            // out.toString() decodes with the platform default charset, not the charset
		            // the response declares.
		            entity.writeTo(out);
		        	apiRequest.result = out.toString();
		        	apiRequest.statusCode = statusCode;
		            out.close();
			        // Web service Loading
			        APMConnectControllerImpl.sharedInstancePrivate(this.request.context).webServiceLoading = false;
		        	apiRequest.handler.handleResponse(apiRequest);
	        	}
	            // Runs after the handler returns, so the callback sees the result before the
	            // entity's content is released.
	            entity.consumeContent();
	        } else {
	        	// With no entity only the status code is set, and result keeps whatever it held
	        	// before.
	        	apiRequest.statusCode = response.getStatusLine().getStatusCode();
		        // Web service Loading
		        APMConnectControllerImpl.sharedInstancePrivate(this.request.context).webServiceLoading = false;
	        	apiRequest.handler.handleResponse(apiRequest);
	        }
	        // Each call builds its own client, so shutting its connection manager down here ends
	        // that client's connections.
	        client.getConnectionManager().shutdown();
	    } catch (Exception e) {
	        client.getConnectionManager().shutdown();
        	// Any exception inside the try, including one thrown by handleResponse, lands here. In
        	// that case the same request can get handleFailure after handleResponse.
        	apiRequest.errorMessage = e.getMessage();
	        // Web service Loading
			APMConnectControllerImpl.sharedInstancePrivate(this.request.context).webServiceLoading = false;
        	apiRequest.handler.handleFailure(apiRequest);
	    	e.printStackTrace();
	    }
	    return apiRequest;
	}

	/**
	 * Builds an HTTP/1.1 client that sends UTF-8 content. It uses plain sockets on port 80 and the
	 * default SSL factory on 443 with browser-compatible hostname checks, behind a thread-safe
	 * connection manager. If any of this setup throws, it falls back to a DefaultHttpClient with
	 * library defaults.
	 */
	public HttpClient createHttpClient() {
    	 HttpClient client = null;
    	 try {
	         SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
	         sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
    		 HttpParams params = new BasicHttpParams();
    		 HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
    		 HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
    	 
	    	 SchemeRegistry registry = new SchemeRegistry();
	    	 registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));	   
	    	 registry.register(new Scheme("https", sf, 443));
    	    
	         ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
	         client = new DefaultHttpClient(ccm, params);
         } catch (Exception e) {
         	client = new DefaultHttpClient();
    	 }
         return client;
	}
	
	protected void unregisterTask(ApiRequest request) {
        // Removes this task from the static APMConfig.stack. The request argument is not used.
        if (APMConfig.stack.remove(this)) {
    	}
	}
	
	@Override
	protected ApiRequest doInBackground(ApiRequest... params) {
		return this.executeRequest(params);
	}
	
	@Override
	protected void onPostExecute(ApiRequest request) {
		// AsyncTask runs this on the UI thread after executeRequest returns, including after
		// handleFailure.
		this.unregisterTask(request);
	}

}
