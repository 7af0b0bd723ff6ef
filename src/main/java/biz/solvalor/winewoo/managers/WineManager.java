/*
 * Loads wines and vintages from the server or from the local database and saves them back, with a
 * two-day freshness window. Remote calls go through RestProvider's WineService.
 * fetchWineWithVintage chains a wine request and a vintage request into one wine with its selected
 * vintage. Locally, each wine and vintage is stored as a row holding Gson JSON. updateWine stamps
 * the wine with the current time, which loadWine later uses to choose between the database and the
 * network.
 */
package biz.solvalor.winewoo.managers;

import biz.solvalor.winewoo.database.DatabaseManager;
import biz.solvalor.winewoo.models.Scan;
import biz.solvalor.winewoo.models.Vintage;
import biz.solvalor.winewoo.models.Wine;
import biz.solvalor.winewoo.rest.RestProvider;
import biz.solvalor.winewoo.rest.ScanProvider;
import biz.solvalor.winewoo.rest.interfaces.WineService;

import com.google.gson.Gson;

import java.util.Date;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.joda.time.DateTime;
import org.joda.time.Days;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EBean
public class WineManager {

    /**
     * loadWine refreshes only when more than this many whole days have passed, meaning at least
     * three.
     */
    private static final Days TTL = Days.TWO;

    @Bean
    ScanProvider mScanProvider;

    @Bean
    DatabaseManager mDatabaseManager;

    @Bean
    RestProvider mRestProvider;

    /**
     * Created in init after injection; loading or saving before then would use a null Gson.
     */
    private Gson mGson;

    @AfterInject
    void init() {
        mGson = new Gson();
    }

    public void fetchWine(final String wineId, final Callback<Wine> callback) {
        WineService wineService = mRestProvider.getService(WineService.class);
        wineService.fetchWine(wineId, new Callback<Wine>() {
            @Override
            public void success(Wine wine, Response response) {
                callback.success(wine, response);
            }

            @Override
            public void failure(RetrofitError error) {
                // An unauthorized error re-sends the same request with the same callback;
                // fetchVintage and scanWine do the same.
                if (RestProvider.isUnauthorized(error)) {
                    fetchWine(wineId, callback);
                }
                else {
                    callback.failure(error);
                }
            }
        });
    }

    public void fetchVintage(final String wineId, final String vintageId, final Callback<Vintage> callback) {
        WineService wineService = mRestProvider.getService(WineService.class);
        wineService.fetchVintage(wineId, vintageId, new Callback<Vintage>() {
            @Override
            public void success(Vintage vintage, Response response) {
                callback.success(vintage, response);
            }

            @Override
            public void failure(RetrofitError error) {
                if (RestProvider.isUnauthorized(error)) {
                    fetchVintage(wineId, vintageId, callback);
                }
                else {
                    callback.failure(error);
                }
            }
        });
    }

    public void fetchWineWithVintage(String wineId, final String vintageId, final Callback<Wine> callback) {
        fetchWine(wineId, new Callback<Wine>() {
            @Override
            public void success(final Wine wine, Response response) {
                if (wine != null) {
                    // Uses the id from the returned wine, not the wineId argument, to fetch the
                    // vintage.
                    fetchVintage(wine.getId(), vintageId, new Callback<Vintage>() {
                        @Override
                        public void success(Vintage vintage, Response response) {
                            wine.setSelected_vintage(vintage);
                            callback.success(wine, response);
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            callback.failure(error);
                        }
                    });
                }
                else {
                    // A successful but empty wine response is reported as a failure with a null
                    // error.
                    callback.failure(null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                callback.failure(error);
            }
        });
    }

    public void loadWine(final String wineId, final String vintageId, Date wineTTL, final Callback<Wine> callback) {
        // Refresh wine if TTL delta limit is reached between current date and previous persisted TTL date
        if (Days.daysBetween(new DateTime(wineTTL), DateTime.now()).isGreaterThan(TTL)) {
            fetchWineWithVintage(wineId, vintageId, new Callback<Wine>() {
                @Override
                public void success(Wine wine, Response response) {
                    WineManager.this.updateWine(wine);
                    callback.success(wine, response);
                }

                @Override
                public void failure(RetrofitError error) {
                    callback.failure(error);
                }
            });
        }
        else {
            // The database result may be null, and it is still passed to success.
            callback.success(loadWineFromDatabase(vintageId), null);
        }
    }

    public void scanWine(final byte[] scan, final Callback<Scan> callback) {
        mScanProvider.scanWine(scan, new Callback<Scan>() {
            @Override
            public void success(Scan scan, Response response) {
                // A scan without a wine id counts as a failure with a null error.
                if (scan != null && scan.getWine_id() != null)
                    callback.success(scan, response);
                else
                    callback.failure(null);
            }

            @Override
            public void failure(RetrofitError error) {
                if (RestProvider.isUnauthorized(error)) {
                    scanWine(scan, callback);
                }
                else {
                    callback.failure(error);
                }
            }
        });
    }

    public Wine loadWineFromDatabase(String vintageId) {
        Wine wine = null;

        // Two lookups: the vintage row is found by id, and its JSON gives the wine id for the
        // second lookup. A missing row or JSON at either step leaves the result null.
        Vintage vintageFromDb = mDatabaseManager.get(vintageId, Vintage.class);
        if (vintageFromDb != null) {
            String vintageData = vintageFromDb.getJsonData();
            if (vintageData != null) {
                Vintage vintage = mGson.fromJson(vintageData, Vintage.class);
                Wine wineFromDb = mDatabaseManager.get(vintage.getWine_id(), Wine.class);
                if (wineFromDb != null) {
                    wine = mGson.fromJson(wineFromDb.getJsonData(), Wine.class);
                    // The TTL comes from the stored row rather than from the deserialized JSON.
                    wine.setTTLDate(wineFromDb.getTTLDate());
                    wine.setSelected_vintage(vintage);
                }
            }
        }

        return wine;
    }

    public Wine updateVintage(Wine wine, Vintage vintage) {
        wine.setSelected_vintage(vintage);
        return updateWine(wine);
    }

    /**
     * Without a selected vintage, nothing is stored and the wine comes back unchanged.
     */
    public Wine updateWine(Wine wine) {
        Vintage vintage = wine.getSelected_vintage();
        if (vintage != null) {
            // Both JSON snapshots are taken before the TTL is reset to now, and the wine row is
            // written before the vintage row.
            vintage.setJsonData(mGson.toJson(vintage));
            wine.setJsonData(mGson.toJson(wine));
            wine.setTTLDate(new Date());
            wine.setSelected_vintage(vintage);
            mDatabaseManager.createOrUpdateObject(wine, Wine.class);
            mDatabaseManager.createOrUpdateObject(vintage, Vintage.class);
        }
        return wine;
    }

}
