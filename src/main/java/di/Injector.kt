package di

import android.content.Context
import app.circles.CircleInteractor
import app.circles.OnboardingRepository
import app.core3.AppComponent
import app.support.CommonUtils
import net.zalmevex.backend.featureflag.dto.FeatureFlags

/** The app's graph under the name the dispatchers use: Injector.from(context). */
class Injector(private val component: AppComponent) {

    /** The current feature flags (flags). */
    fun featureFlags(): Flags = Flags(component.featureFlagsStore().getCurrent())

    /** The backend calls on circles (joinCircle). */
    fun backendApi(): CircleInteractor = component.circleInteractor()

    /** The sign-in calls (authenticateAnonymous). */
    fun authService(): OnboardingRepository = component.onboardingRepository()

    class Flags(val flags: FeatureFlags)

    companion object {
        @JvmStatic
        fun from(context: Context): Injector = Injector(CommonUtils.getAppDependencies(context))

        @JvmStatic
        fun get(context: Context): Injector = from(context)
    }
}
