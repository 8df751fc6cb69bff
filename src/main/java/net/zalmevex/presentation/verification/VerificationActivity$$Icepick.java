/*
 * Companion that carries VerificationActivity's three navigation flags across a state Bundle.
 * restore returns early on a null bundle and assigns each field from a HELPER call keyed by the
 * field's own name before calling super. save calls super first, then passes each field with the
 * same key.
 */
package net.zalmevex.presentation.verification;

import android.os.Bundle;

import b.b_2;

public class VerificationActivity$$Icepick<T extends VerificationActivity> extends b_2.b_3<T> {
  private static final b_2.a_2 HELPER = new b_2.a_2("net.zalmevex.presentation.verification.VerificationActivity$$Icepick.");

  @Override
  public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.canGoBack = HELPER.a(state, "canGoBack");
    target.openMainScreenNeeded = HELPER.a(state, "openMainScreenNeeded");
    target.openCircleCreationNeeded = HELPER.a(state, "openCircleCreationNeeded");
    super.restore(target, state);
  }

  @Override
  public void save(T target, Bundle state) {
    super.save(target, state);
    HELPER.a(state, "canGoBack", target.canGoBack);
    HELPER.a(state, "openMainScreenNeeded", target.openMainScreenNeeded);
    HELPER.a(state, "openCircleCreationNeeded", target.openCircleCreationNeeded);
  }
}
