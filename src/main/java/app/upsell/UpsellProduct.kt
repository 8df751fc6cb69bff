package app.upsell

/** A product offered by an upsell screen. */
class UpsellProduct(val id: String)
