/*
 * Holds one product's sku as an immutable value with data-class equality.
 */
package net.zalmevex.android.persistance.firebasedata

data class Product(
        val sku: String
)
