package app.di

import android.content.Context
import app.circle.model.ZoneRepository
import app.network.FamilonetApi
import net.zalmevex.android.FamilonetApplication

/** The data layer's services of the Application, as the account refresh looks them up. */
object Dependencies {
    @JvmStatic
    fun zoneRepository(context: Context): ZoneRepository =
        FamilonetApplication.fromContext(context).familonetDependencies.zoneRepository()

    @JvmStatic
    fun networkApis(context: Context): FamilonetApi =
        FamilonetApi(FamilonetApplication.fromContext(context).familonetDependencies)
}
