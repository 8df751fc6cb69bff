/*
 * Sends user feedback to the API and logs any thrown error instead of passing it on to the caller.
 */
package app.circles

import app.api.ApiService
import app.logging.Logger2
import net.zalmevex.backend.support.data.FeedbackRequest

public class FeedbackInteractor(private val client: ApiService) {

  public suspend fun sendFeedback(feedbackRequest : FeedbackRequest) {
    try {
      client.sendFeedback(feedbackRequest)
    } catch (e: Throwable) {
      Logger2.tag("FeatureFlags")
          .error(e, "sendFeedback  loading failed")
    }
  }

}
