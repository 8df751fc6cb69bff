package app.network.client;

import errors.ErrorDescriptor;

public final class BackendConstants {
    public static final FeaturePlugin errorMapper = new FeaturePlugin(0);
    /**
     * A single descriptor named BackendError, built once at class load.
     */
    public static final ErrorDescriptor backendError = new ErrorDescriptor("BackendError");
}
