/*
 * Wraps a token status string as an extra on an intent whose action is TokenIntent, so the sender
 * and the receivers share one key.
 */
package biz.solvalor.winewoo.intents;

import android.content.Intent;

public class TokenIntent extends Intent {

    public static final String TOKEN_INTENT_NAME = "TokenIntent";

    private static final String TOKEN_STATUS = "token_status";

    public TokenIntent(String tokenStatus) {
        super(TOKEN_INTENT_NAME);
        putExtra(TOKEN_STATUS, tokenStatus);
    }

    public String getTokenStatus() {
        return getStringExtra(TOKEN_STATUS);
    }
}
