package appcontext

import android.content.Context
import app.core3.AppComponent
import app.support.CommonUtils
import app.di.DeviceInfo

/** The app's dependencies, device configuration and onboarding preferences, reached from a context. */
fun Context.dependencies(): AppComponent = CommonUtils.getAppDependencies(this)

fun Context.getDeviceConfigurationProvider(): DeviceInfo = CommonUtils.getDeviceConfigurationProvider(this)

fun Context.onboardingPreferences(): OnboardingPreferences = OnboardingPreferences(CommonUtils.getPreferencesNew(this))

/** The onboarding values of the app's preferences. */
class OnboardingPreferences(private val preferences: net.zalmevex.android.persistance.PreferencesNew) {
    val onboardingFlow: String get() = preferences.getOnboardingFlow()
}
