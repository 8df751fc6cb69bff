package location

import android.content.Context
import app.location.playservices.PlayServicesLocationProvider
import net.zalmevex.android.FamilonetApplication

/** The device's location client for a map screen: the graph's Play services location provider. */
object LocationClients {
    @JvmStatic
    fun create(context: Context): PlayServicesLocationProvider =
        FamilonetApplication.fromContext(context).appComponent.locationProvider.get()
}
