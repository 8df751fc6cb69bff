package app.injection;

import app.di.DeviceInfo;

/** The device's network state as the consistency alerts view takes it (DeviceInfo.isNetworkConnected). */
public final class ConnectivityModule {
    public final DeviceInfo deviceInfo;

    public ConnectivityModule(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
