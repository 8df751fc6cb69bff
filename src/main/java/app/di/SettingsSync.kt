/*
 * Compares the stored settings model with current values and builds a fresh model only when
 * something differs. The current values are the app's version and sdkVersion, the device's
 * country, language and time zone codes, and its mobile country code, network code and operator
 * name. The class holds no state of its own, and each call reloads the stored model.
 */
package app.di

import android.app.Application
import app.circles.UserInteractor
import app.support.CommonUtils
import appsetup.AppInfo
import net.zalmevex.backend.api.dto.SettingsModel

class SettingsSync(private val application: Application, private val applicationType: AppInfo,
                   private val deviceConfigurationProvider: DeviceInfo) {

    // Returns null when the stored settings already match the current app and device values.
    fun getChangedSettings(): SettingsModel? {
        val dependencies = CommonUtils.getFamilonetDependencies(application)
        // The cast assumes the dependency container hands out a UserInteractor, and any other type
        // makes this throw ClassCastException.
        val settingsStore = (dependencies.userInteractor() as UserInteractor)
        val persistedSettings = settingsStore.loadSettings()
        // With no stored model the condition fails at its first term, so a first run always gets a
        // new model.
        val hasSameAppCor = persistedSettings != null
        return if (hasSameAppCor && applicationType.version == persistedSettings!!.appVersion
                && applicationType.sdkVersion == persistedSettings.osVersion
                && DeviceInfo.getCountryCode() == persistedSettings.region
                && DeviceInfo.getLanguageCode() == persistedSettings.lang
                && DeviceInfo.getTimeZoneId() == persistedSettings.tz
                && deviceConfigurationProvider.mobileCountryCode == persistedSettings.mcc
                && deviceConfigurationProvider.mobileNetworkCode == persistedSettings.mnc
                && deviceConfigurationProvider.networkOperatorName2 == persistedSettings.carrier) {
            null
        } else {
            // os is set to the fixed value android and is not part of the comparison above.
            // Nothing is written to the store here, so repeated calls keep returning a model until
            // the stored values match.
            val newSettings = SettingsModel(appVersion = applicationType.version, osVersion = applicationType.sdkVersion,
                    region = DeviceInfo.getCountryCode(), lang = DeviceInfo.getLanguageCode(), tz = DeviceInfo.getTimeZoneId(),
                    mcc = deviceConfigurationProvider.mobileCountryCode, mnc = deviceConfigurationProvider.mobileNetworkCode, carrier = deviceConfigurationProvider.networkOperatorName2, os = "android")
            newSettings
        }
    }
}
