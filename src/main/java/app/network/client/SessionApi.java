/*
 * Declares one session-creation call in Kotlin's continuation-passing form, which turns a session
 * request into a session response.
 */
package app.network.client;

import kotlin.coroutines.Continuation;

import net.zalmevex.backend.api.dto.SessionRequest;
import net.zalmevex.backend.api.dto.SessionResponse;

public interface SessionApi {
  /**
   * The result is delivered through the continuation. The Object return carries either the
   * response or the coroutine suspension marker.
   */
  Object createSession(
      SessionRequest request,
      Continuation<? super SessionResponse> continuation);
}
