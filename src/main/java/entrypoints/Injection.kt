/*
 * Each call to zoneAlertApi builds a new ZoneAlertApiImpl around the user interactor of the
 * component that from gets through CommonUtils.getDependencies.
 */
package entrypoints

import android.content.Context
import app.circles.UserInteractor
import app.core3.AppComponent
import app.support.CommonUtils
import zones.ZoneAlertApi
import zones.ZoneAlertApiImpl

/** The data layer's services a screen asks for by context. */
class Injection(val component: AppComponent) {

    fun zoneAlertApi(): ZoneAlertApi = ZoneAlertApiImpl(component.userInteractor() as UserInteractor)

    companion object {
        @JvmStatic
        fun from(context: Context): Injection = Injection(CommonUtils.getDependencies(context))
    }
}
