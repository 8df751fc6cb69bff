/*
 * A flow collector whose behaviour depends on tag. Tag 0 expects a list of purchases and passes on
 * only those with purchaseState 1, so for example states [1, 2, 1] become two items. Any other tag
 * unwraps an X_2: a P_2 rethrows its b, a b_2 emits its b downstream, and an N_2 or Y_2 raises
 * IllegalStateException.
 */
package app.billing

import com.android.billingclient.api.Purchase
import kotlinx.coroutines.flow.FlowCollector
import p2.N_2
import p2.P_2
import p2.X_2
import p2.Y_2
import p2.b_2

class PurchaseFilteringCollector(
    private val downstream: FlowCollector<*>,
    private val tag: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (tag) {
            0 -> {
                val purchases = value as List<Purchase>
                (downstream as FlowCollector<List<Purchase>>).emit(purchases.filter { it.purchaseState == 1 })
            }
            else -> {
                val item = value as X_2
                if (item is P_2) {
                    throw item.b
                }
                if (item is b_2) {
                    (downstream as FlowCollector<Any?>).emit(item.b)
                    return
                }
                if (item is N_2 || item is Y_2) {
                    throw IllegalStateException(
                        "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542"
                    )
                }
                // Reached only by an X_2 subtype that matches none of the four checks above.
                throw NoWhenBranchMatchedException()
            }
        }
    }
}
