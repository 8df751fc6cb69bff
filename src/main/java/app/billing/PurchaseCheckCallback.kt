/*
 * One callable serves two roles, chosen by tag. Tag 0 casts the argument to Throwable, logs its
 * message with this purchase's products and returns Unit. Any other tag casts it to Purchase and
 * returns whether both purchases have the same first product.
 */
package app.billing

import android.util.Log
import com.android.billingclient.api.Purchase

class PurchaseCheckCallback(
    private val purchase: Purchase,
    private val tag: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (tag) {
            0 -> {
                val e = p1 as Throwable
                val error = e.message
                Log.e("[FO]", "[FO] Error checking purchase: " + purchase.products + ", error =" + error + "}")
                Unit
            }
            else -> {
                val it = p1 as Purchase
                it.products.first() == purchase.products.first()
            }
        }
    }
}
