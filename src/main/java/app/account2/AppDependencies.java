package app.account2;

import android.app.Application;

import app.account.ZalmevexServiceStarter;

/**
 * Fixed pair of the application and the ZalmevexServiceStarter, the latter exposed as apiClient.
 */
public final class AppDependencies {

    public final Application application;
    public final ZalmevexServiceStarter apiClient;

    public AppDependencies(Application application, ZalmevexServiceStarter serviceStarter) {
        this.application = application;
        this.apiClient = serviceStarter;
    }
}
