package app.account2

import android.app.Application
import app.factory.AppState as DebugOutput
import io.reactivex.Single
import injection.ConsistencyEmitter
import java.util.Date
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.interactors.LiveTrackingInteractor

class ConsistencyRepository2(
    val dataStore: DataStore,
    val application: Application,
    val debugOutput: DebugOutput,
    val consistencyInteractor: ConsistencyInteractor
) : LiveTrackingInteractor {

    /**
     * The date may be null and goes to the emitter unchanged, together with the user and the
     * circle.
     */
    override fun startTracking(user: UserModel, circle: String, date: Date?): Single<Any> {
        val source = ConsistencyEmitter(this, user, date, circle, 3)
        return Single.create(source)
    }
}
