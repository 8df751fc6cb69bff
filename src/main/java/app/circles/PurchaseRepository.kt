/*
 * Holds the two clients that the purchase suspend extensions call through.
 */
package app.circles

import app.api.ApiService
import app.anonymous.login.EventsApiHolder

public class PurchaseRepository public constructor(
    internal val client: ApiService,
    internal val purchaseEventsApiClient: EventsApiHolder,
)
