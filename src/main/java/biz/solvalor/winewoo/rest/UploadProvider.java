/*
 * RestProvider variant for uploads whose headers skip the JSON Content-Type, adding the app
 * headers on top of a basic Accept and User-Agent set.
 */
package biz.solvalor.winewoo.rest;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class UploadProvider extends RestProvider {

    /*
     * KBRestProvider handling methods
     */

    /* Default headers common to all requests (including Token) */
    @Override
    protected Map<String, String> getDefaultHeaders() {
        Map<String, String> headers = getDefaultUploadHeaders();
        // App headers go in last, so for keys set by both, such as Accept and User-Agent, their
        // values win.
        headers.putAll(getApplicationHeaders());
        return headers;
    }

    protected Map<String, String> getDefaultUploadHeaders() {
        Map<String, String> defaultHeaders = new HashMap<String, String>();
        defaultHeaders.put("Accept", "application/json");
        defaultHeaders.put("User-Agent", getHeaderUserAgent());
        return defaultHeaders;
    }

}
