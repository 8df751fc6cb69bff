/*
 * Saves and restores the fragment's verifyModel in a Bundle under the key "verifyModel" joined
 * with KEY_PREFIX.a, chained to the parent class's save and restore. A null bundle makes restore
 * return early, so the field keeps its current value.
 */
package net.zalmevex.presentation.fragment.verification;

import android.os.Bundle;

import b.b_2;

import net.zalmevex.model.VerifyModel;

public class ForwardVerificationFragment$$Icepick<T extends ForwardVerificationFragment> extends VerificationFragment$$Icepick<T> {
  private static final b_2.a_2 KEY_PREFIX = new b_2.a_2("net.zalmevex.presentation.fragment.verification.ForwardVerificationFragment$$Icepick.");

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.verifyModel = (VerifyModel) state.getParcelable("verifyModel" + KEY_PREFIX.a);
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    state.putParcelable("verifyModel" + KEY_PREFIX.a, target.verifyModel);
  }
}
