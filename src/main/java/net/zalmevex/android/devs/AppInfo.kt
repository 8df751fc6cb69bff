package net.zalmevex.android.devs

/** The app's version and build kind, as the developer screens read them (appsetup.AppInfo). */
class AppInfo(private val info: appsetup.AppInfo) {
    val versionName: String
        get() = info.version

    /** A debuggable build. */
    val isDebugEnabled: Boolean
        get() = info.isDebug

    /** The version and the device model the live-location acks report. */
    val appVersion: String
        get() = info.version

    val deviceModel: String
        get() = android.os.Build.MODEL
}
