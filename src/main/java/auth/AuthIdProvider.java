package auth;

import android.content.Context;

/** The signed-in account's auth id, as the profile screen reads it (app.util6.AuthIdProvider). */
public final class AuthIdProvider {
    private AuthIdProvider() {
    }

    public static String getAuthId(Context context) {
        return app.util6.AuthIdProvider.Companion.getAuthId(context);
    }

    /** The app's accounts (those of its package's account type). */
    public static android.accounts.Account[] getAccounts(Context context) {
        return app.util6.AuthIdProvider.Companion.getAccounts(context);
    }
}
