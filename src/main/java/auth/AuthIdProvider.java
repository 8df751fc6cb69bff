package auth;

import android.content.Context;

/** The signed-in account's auth id, as the profile screen reads it (app.util6.AuthIdProvider). */
public final class AuthIdProvider {
    private AuthIdProvider() {
    }

    public static String getAuthId(Context context) {
        return app.util6.AuthIdProvider.Companion.getAuthId(context);
    }
}
