/*
 * Exposes one shared spec instance, and its static block builds Google API scope objects for
 * "profile" and "email" when the class loads.
 */
package auth.options;

import app.dispatch.ImageState;

import com.google.android.gms.common.api.Scope;

public abstract class AuthScopes {
    public static final ImageState scopeSpec = new ImageState(2);

    static {
        new Scope(1, "profile");
        new Scope(1, "email");
    }
}
