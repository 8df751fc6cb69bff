// Stand-in for Firebase Authentication (not served here): anonymous sign-in only, kept in memory; no account service is reached.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;
    /** The auth API client (its R8 name e) and the tenant id (i). */
    public final ApiClient e = new ApiClient();
    public String i;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** The user's ID token: this stand-in reaches no token service, so the task fails. */
    public Task<GetTokenResult> getAccessToken(boolean forceRefresh) {
        return Tasks.forException(new IllegalStateException("No Firebase token service here"));
    }

    /** An anonymous user for this process. */
    public Task<AuthResult> signInAnonymously() {
        if (currentUser == null) {
            currentUser = new FirebaseUser(java.util.UUID.randomUUID().toString());
        }
        FirebaseUser user = currentUser;
        return Tasks.forResult(() -> user);
    }

    /** The auth API client: no reCAPTCHA config service is reached here, so the fetch fails. */
    public static final class ApiClient {
        public Task<Object> zza(String tenantId, String provider) {
            return Tasks.forException(new IllegalStateException("No reCAPTCHA config service here"));
        }
    }
}
