/*
 * Copies the fragment's two navigation flags and its remaining countdown time into a saved-state
 * Bundle and back again, with the same key names in both directions, so they survive recreation of
 * the fragment.
 */
package net.zalmevex.presentation.fragment.verification;

import android.os.Bundle;

import b.b_2;

public class VerificationFragment$$Icepick<T extends VerificationFragment> extends b_2.b_3<T> {
  private static final b_2.a_2 keys = new b_2.a_2("net.zalmevex.presentation.fragment.verification.VerificationFragment$$Icepick.");

  @Override
  public void restore(T target, Bundle source) {
    // With no saved state, the fields keep their current values.
    if (source == null) return;
    target.openEnterPhoneNumberScreenNeeded = keys.a(source, "openEnterPhoneNumberScreenNeeded");
    target.openMainScreenNeeded = keys.a(source, "openMainScreenNeeded");
    target.remainingTime = source.getLong("remainingTime" + keys.a);
    super.restore(target, source);
  }

  @Override
  public void save(T target, Bundle state) {
    super.save(target, state);
    keys.a(state, "openEnterPhoneNumberScreenNeeded", target.openEnterPhoneNumberScreenNeeded);
    keys.a(state, "openMainScreenNeeded", target.openMainScreenNeeded);
    state.putLong("remainingTime" + keys.a, target.remainingTime);
  }
}
