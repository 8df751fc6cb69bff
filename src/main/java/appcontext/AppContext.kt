package appcontext

import android.content.Context
import app.core3.AppComponent
import app.support.CommonUtils
import app.di.DeviceInfo
import net.zalmevex.android.persistance.PreferencesNew

/** The app's dependencies, device configuration and onboarding preferences, reached from a context. */
fun Context.dependencies(): AppComponent = CommonUtils.getAppDependencies(this)

fun Context.getDeviceConfigurationProvider(): DeviceInfo = CommonUtils.getDeviceConfigurationProvider(this)

fun Context.onboardingPreferences(): PreferencesNew = CommonUtils.getPreferencesNew(this)

/** The onboarding flow's name (PreferencesNew.getOnboardingFlow) as the screens read it. */
val PreferencesNew.onboardingFlow: String get() = getOnboardingFlow()
