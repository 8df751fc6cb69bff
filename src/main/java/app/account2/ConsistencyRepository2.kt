package app.account2

import android.app.Application
import debug.DebugOutput
import injection.ConsistencyEmitter
import java.util.Date
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.persistance.DataStore
import singles.CreatedSingle

class ConsistencyRepository2(
    val dataStore: DataStore,
    val application: Application,
    val debugOutput: DebugOutput,
    val consistencyInteractor: ConsistencyInteractor
) : ConsistencyRepository {

    /**
     * The date may be null and goes to the emitter unchanged, together with the user and the
     * circle.
     */
    override fun observeConsistency(user: UserModel, circle: String, date: Date?): CreatedSingle {
        val source = ConsistencyEmitter(this, user, date, circle, 3)
        return CreatedSingle(source, 2)
    }
}
