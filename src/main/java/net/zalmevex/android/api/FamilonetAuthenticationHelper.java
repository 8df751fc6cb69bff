/*
 * Runs the app authenticator on the calling thread under one process-wide lock. On a
 * FamilonetException it clears the stored tokens and rethrows. The class cannot be instantiated
 * and offers only the static entry point.
 */
package net.zalmevex.android.api;

import android.content.Context;

import e.a.a_2;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import net.zalmevex.android.FamilonetApplication;
import net.zalmevex.android.di.AppComponent;

@Deprecated
public final class FamilonetAuthenticationHelper {

    /**
     * Throwing here also blocks instantiation through reflection, not just through ordinary calls.
     */
    private FamilonetAuthenticationHelper() {
        throw new AssertionError("No instances.");
    }

    /**
     * One static monitor for all callers, so concurrent authenticateForced calls run one after
     * another.
     */
    private static final Object LOCK = new Object();

    /**
     * Authenticates synchronously; on failure the stored authentication tokens are reset
     * and the exception is rethrown.
     */
    @SuppressFBWarnings("RV_RETURN_VALUE_IGNORED")
    public static void authenticateForced(final Context context) throws FamilonetException {
        final AppComponent component = FamilonetApplication.get(context).component;
        final Familonet familonet = component.familonet();
        // The lock covers both the authenticate call and the token reset, so another thread cannot
        // start authenticating between a failure and its reset.
        synchronized (FamilonetAuthenticationHelper.LOCK) {
            try {
                component.authenticator().authenticate();
            } catch (final FamilonetException e) {
                a_2.c(e);
                familonet.resetAuthenticationTokens();
                throw e;
            }
        }
    }

}
