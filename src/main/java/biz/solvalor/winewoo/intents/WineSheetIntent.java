/*
 * Carries a vintage id, a wine id and an optional TTL on an intent whose action is
 * WineSheetIntent, storing the TTL as epoch milliseconds.
 */
package biz.solvalor.winewoo.intents;

import android.content.Intent;

import java.util.Date;

public class WineSheetIntent extends Intent {

    public static final String WINE_SHEET_INTENT_NAME = "WineSheetIntent";

    private final String WINE_ID_KEY        = "wine_id";
    private final String VINTAGE_ID_KEY     = "vintage_id";
    private final String WINE_TTL_KEY       = "wine_ttl";

    public WineSheetIntent(String vintageId, String wineId, Date wineTTL) {
        super(WINE_SHEET_INTENT_NAME);
        putExtra(VINTAGE_ID_KEY, vintageId);
        putExtra(WINE_ID_KEY, wineId);
        if (wineTTL != null) {
            putExtra(WINE_TTL_KEY, wineTTL.getTime());
        }
    }

    public String getVintageId() {
        return getStringExtra(VINTAGE_ID_KEY);
    }

    public String getWineId() {
        return getStringExtra(WINE_ID_KEY);
    }

    /**
     * If no TTL was given to the constructor, the default of 0 yields a Date at the epoch, never
     * null.
     */
    public Date getWineTTL() {
        Date ttl = new Date();
        ttl.setTime(getLongExtra(WINE_TTL_KEY, 0));
        return ttl;
    }
}
