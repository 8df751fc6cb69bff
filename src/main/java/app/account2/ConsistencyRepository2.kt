package app.account2

import android.app.Application
import io.reactivex.Maybe
import java.util.Date
import net.zalmevex.android.model.ConsistencyModel
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.persistance.DataStore

class ConsistencyRepository2(
    val dataStore: DataStore,
    val application: Application,
    val debugOutput: Any?,
    val consistencyInteractor: ConsistencyInteractor
) {

    /**
     * The member's stored consistency (the current user's is built live); empty when none is
     * known. The date and the circle are not used for the lookup.
     */
    fun observeConsistency(user: UserModel, circle: String, date: Date?): Maybe<ConsistencyModel> {
        return Maybe.fromCallable { consistencyInteractor.loadConsistencyModel(user) }
    }

    /** Keeps a member's consistency that the account refresh brought. */
    fun saveConsistency(consistencyModel: ConsistencyModel) {
        consistencyInteractor.saveConsistencyModel(consistencyModel)
    }
}
