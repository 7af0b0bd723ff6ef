/*
 * Singleton bean that builds a Retrofit RestAdapter over one OkHttpClient, taking endpoint, log
 * switch, error handler and default headers from subclass hooks. initProvider builds the first
 * adapter; every addHeader or addHeaders call replaces it with one whose interceptor sends the
 * given headers plus the defaults. getService needs an adapter, so it works only after
 * initProvider has run.
 */
package biz.solvalor.kbproviders.rest;

import android.content.Context;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import retrofit.ErrorHandler;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

@EBean(scope = EBean.Scope.Singleton)
public abstract class KBRestProvider {


    protected static final String TAG = "KBRestProvider";

    protected static final String HEADER_USER_AGENT = "User-Agent";
    protected static final String HEADER_ACCEPT = "Accept";
    protected static final String HEADER_CONTENT_TYPE = "Content-Type";
    protected static final String HEADER_AUTHORIZATION = "Authorization";

    @RootContext
    protected Context mContext;

    private RestAdapter mRestAdapter;
    private OkHttpClient mClient;

    /**
     * Runs once the context is injected; until then mRestAdapter is null and getService would
     * throw NullPointerException.
     */
    @AfterInject
    protected void initProvider() {
        mClient = new OkHttpClient();
        // Passing the defaults as the given map is harmless, because the merge writes each name
        // once.
        addHeaders(getDefaultHeaders());
    }

    protected abstract String getEndPoint();
    protected abstract boolean isLogEnabled();
    protected abstract ErrorHandler getErrorHandler();
    protected abstract Map<String, String> getDefaultHeaders();

    /**
     * A service is bound to the adapter current at the time of the call, so services obtained
     * before a later addHeaders keep the old headers.
     */
    public <S> S getService(Class<S> service) {
        return mRestAdapter.create(service);
    }


    /**
     * Network failures carry no response, so they give false; only an HTTP 401 gives true.
     */
    public static boolean isUnauthorized(RetrofitError error) {

        Response r = error.getResponse();
        return r != null && r.getStatus() == 401;
    }

    /**
     * Replaces, not extends, earlier added headers: the new adapter sends only this one header
     * plus the defaults.
     */
    public void addHeader(String headerName, String headerValue) {
        final Map<String, String> headers = new HashMap<>();
        headers.put(headerName, headerValue);
        addHeaders(headers);
    }

    public void addHeaders(final Map<String, String> headers) {

        RequestInterceptor requestInterceptor = null;
        // With null the adapter gets no interceptor at all, so even the default headers stop being
        // sent.
        if (headers != null) {
            requestInterceptor = new RequestInterceptor() {

                @Override
                public void intercept(RequestFacade requestFacade) {
                    // Defaults are merged into a copy of the given map on every request. For the same name,
                    // the default value overwrites the one passed in.
                    final Map<String, String> defaultHeaders = getDefaultHeaders();
                    // E.g. given {Accept: x} and defaults {Accept: y, User-Agent: z}, the request
                    // carries Accept y and User-Agent z. getDefaultHeaders is read per request, so
                    // changes to it apply without a rebuild.
                    final Map<String, String> merged = new HashMap<>(headers);
                    if (defaultHeaders != null && !defaultHeaders.isEmpty()) {
                        merged.putAll(defaultHeaders);
                    }
                    for (Map.Entry<String, String> header : merged.entrySet()) {
                        // Only names are logged, never values.
                        Log.i(TAG, "Adding header : " + header.getKey());
                        requestFacade.addHeader(header.getKey(), header.getValue());
                    }
                }
            };
        }

        initAdapter(requestInterceptor);

    }


    /**
     * The same mClient is reused across rebuilds, and the hooks are read again each time.
     */
    private void initAdapter(RequestInterceptor interceptor) {
        RestAdapter.Builder adapterBuilder = new RestAdapter.Builder()
                .setEndpoint(getEndPoint())
                .setClient(new OkClient(mClient))
                .setLogLevel(isLogEnabled() ? RestAdapter.LogLevel.HEADERS_AND_ARGS : RestAdapter.LogLevel.NONE);
        ErrorHandler errorHandler = getErrorHandler();
        if (errorHandler != null) {
            adapterBuilder.setErrorHandler(errorHandler);
        }
        if (interceptor != null) {
            adapterBuilder.setRequestInterceptor(interceptor);
        }
        mRestAdapter = adapterBuilder.build();

    }

    /**
     * Byte array body that also reports a file name, so a multipart part built from memory can be
     * sent as a named file.
     */
    public static class TypedFileFromBytes extends TypedByteArray {

        private final String filename;

        public TypedFileFromBytes(String mimeType, String filename, byte[] bytes) {
            super(mimeType, bytes);
            this.filename = filename;
        }

        @Override
        public String fileName() {
            return filename;
        }
    }


}
