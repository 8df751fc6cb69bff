package app.network.client;

import coroutines3.ResumableContinuation;

import net.zalmevex.backend.api.dto.SessionRequest;

public interface SessionApi {
  /**
   * Suspending call; the continuation is resumed with the outcome.
   */
  Object createSession(
      SessionRequest request,
      ResumableContinuation continuation);
}
