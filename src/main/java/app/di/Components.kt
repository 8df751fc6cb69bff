package app.di

import android.content.Context
import app.circles.CircleInteractor
import app.core3.AppComponent as FamilonetDependencies
import net.zalmevex.android.FamilonetApplication

/** The data layer's services of a screen's Application, under the name ActionRunner's remove-member kind looks them up. */
class Components(private val dependencies: FamilonetDependencies) {

    /** The circle calls. */
    fun circleRepository(): CircleInteractor = dependencies.circleInteractor()

    companion object {
        fun of(context: Context) = Components(FamilonetApplication.fromContext(context).familonetDependencies)
    }
}
