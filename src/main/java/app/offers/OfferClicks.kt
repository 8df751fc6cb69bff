package app.offers

/** An offer row of an offers list. */
class OfferItem(val id: String)

/** The offers list's event: an offer was clicked. */
data class OfferClicked(val id: String)
