/*
 * On every location update, reloads the member from the stored member and group ids and redraws
 * the fragment.
 */
package net.zalmevex.android.myspin;

import io.reactivex.functions.Consumer;

/** Fresh member locations reload the shown member and its views. */
final class LocationUpdateConsumer implements Consumer<Object> {
  private final MyspinMemberFragment fragment;
  private final String memberId;
  private final String groupId;

  LocationUpdateConsumer(MyspinMemberFragment fragment, String memberId, String groupId) {
    this.fragment = fragment;
    this.memberId = memberId;
    this.groupId = groupId;
  }

  @Override public void accept(Object update) {
    // The member is stored even without a view, so a later updateView can use it; the views are
    // touched only while getView is non-null.
    fragment.member = fragment.loadMember(memberId, groupId);
    if (fragment.getView() != null) fragment.updateView();
  }
}
