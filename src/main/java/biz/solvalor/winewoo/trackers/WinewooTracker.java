/*
 * Sends user-activity logs to the server for some tracker events. The other tracker hooks are
 * empty and send nothing. Each tracked event passes through buildLog, which turns an action name,
 * an optional wine and optional parameters into a WinewooUserLog. It then passes through logEvent,
 * which wraps the log in a response envelope and posts it asynchronously through the injected
 * RestProvider. Outcomes are only written to the debug log, and callers get nothing back.
 */
package biz.solvalor.winewoo.trackers;

import android.util.Log;

import biz.solvalor.winewoo.models.Producer;
import biz.solvalor.winewoo.models.Vintage;
import biz.solvalor.winewoo.models.Wine;
import biz.solvalor.winewoo.models.WinewooUserLog;
import biz.solvalor.winewoo.models.responses.WinewooUserLogResponse;
import biz.solvalor.winewoo.rest.RestProvider;
import biz.solvalor.winewoo.rest.interfaces.WinewooUserLogService;

import java.util.HashMap;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EBean
public class WinewooTracker extends AbstractTracker
{
    private static final String TAG = "LOGS";
    private static final String LOG_PARAM_DURATION = "duration";

    /**
     * The service interface is fetched from this provider on every send, not kept.
     */
    @Bean RestProvider mUserLogService;

    /**
     * A null wine leaves all three ids null, and a wine without a selected vintage or producer
     * leaves only that id null, so a log can always be built. params is passed through as given
     * and may be null.
     */
    private WinewooUserLog buildLog(String action, Wine wine, HashMap<String, Object> params)
    {
        String wine_id = null;
        String vintage_id = null;
        String producer_id = null;

        if(wine != null)
        {
            wine_id = wine.getId();
            Vintage vintage = wine.getSelected_vintage();
            if(vintage != null) { vintage_id = vintage.getId(); }
            Producer producer = wine.getProducer();
            if(producer != null) { producer_id = producer.getId(); }
        }

        return new WinewooUserLog.WinewooUserLogBuilder()
                .action(action)
                .wine_id(wine_id)
                .vintage_id(vintage_id)
                .producer_id(producer_id)
                .params(params)
                .build();
    }

    /**
     * Returns as soon as the request is queued, and the outcome arrives later in the callback. The
     * log is final so the callback can report or resend the same object.
     */
    private void logEvent(final WinewooUserLog log)
    {
        WinewooUserLogResponse logResponse = new WinewooUserLogResponse();
        logResponse.setWinewoo_user_log(log);
        mUserLogService.getService(WinewooUserLogService.class).sendLog(logResponse, new Callback<WinewooUserLog>()
        {
            @Override
            public void success(WinewooUserLog winewooUserLog, Response response)
            {
                Log.d(TAG, "[LOG] sent : " + log.getAction());
            }

            @Override
            public void failure(RetrofitError retrofitError)
            {
                if(RestProvider.isUnauthorized(retrofitError))
                {
                    // Unauthorized: send the same log again
                    logEvent(log);
                }
                else
                {
                    // Any other failure is only logged, and the event is dropped.
                    Log.d(TAG, "[LOG] error : " + log.getAction() + " with message : " + retrofitError.getMessage());
                }
            }
        });
    }

    @Override
    public void registerAppActions() {}

    @Override
    public void registerWineActions(final Wine wine) { }

    @Override
    public void trackLogin()
    {

    }

    @Override
    public void trackAdvancedSearch() {
    }

    @Override
    public void trackAdvancedSearchWineList(){
    }

    @Override
    public void trackTopSelectionWineList(){
    }

    @Override
    public void trackAppLaunchDuration(int duration)
    {
        // Example: a duration of 1500 gives params {"duration": "1500"} and a log with action
        // "app_launch" and no wine, vintage or producer id.
        HashMap<String, Object> params = new HashMap<>();
        params.put(LOG_PARAM_DURATION, Integer.toString(duration));
        logEvent(buildLog("app_launch", null, params));
    }

    @Override
    public void trackModule(String name){
    }

    @Override
    public void trackWineFrom(String whereFrom, Wine wine)
    {
    }

    @Override
    public void trackWineFrom(String whereFrom, Wine wine, int duration)
    {
        // whereFrom is used as the action name, so nothing is sent unless both it and the wine are
        // present.
        if (whereFrom != null && wine != null) {
            HashMap<String,Object> logParams = new HashMap<>();
            logParams.put(LOG_PARAM_DURATION, Integer.toString(duration));
            logEvent(buildLog(whereFrom, wine, logParams));
        }
    }

    /**
     * The share type becomes the action name and no params are attached. A null wine still sends a
     * log, with all ids null.
     */
    @Override
    public void trackWineShare(String type,Wine wine) { logEvent(buildLog(type, wine, null)); }

    @Override
    public void trackWineNavigation(int number){
    }
}
