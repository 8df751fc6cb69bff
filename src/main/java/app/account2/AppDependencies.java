package app.account2;

import android.app.Application;

import app.account.ServiceStarter;

/**
 * Fixed pair of the application and the ServiceStarter, the latter exposed as apiClient.
 */
public final class AppDependencies {

    public final Application application;
    public final ServiceStarter apiClient;

    public AppDependencies(Application application, ServiceStarter serviceStarter) {
        this.application = application;
        this.apiClient = serviceStarter;
    }
}
