package app.di;

import android.app.Application;

/**
 * Wraps the Application so it can be passed around as one value.
 */
public final class ApplicationHolder {
    public final Application application;
    /** The application as a context, under the name the place lists read. */
    public final android.content.Context context;

    public ApplicationHolder(Application application2) {
        application = application2;
        context = application2;
    }
}
