package app.di;

import android.app.Application;

/**
 * Wraps the Application so it can be passed around as one value.
 */
public final class ApplicationHolder {
    public final Application application;

    public ApplicationHolder(Application application2) {
        application = application2;
    }
}
