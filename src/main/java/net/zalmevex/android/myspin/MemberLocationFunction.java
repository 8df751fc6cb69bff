/*
 * Turns each tick into zero or one myspin coordinate for the member the fragment currently shows.
 */
package net.zalmevex.android.myspin;

import com.bosch.myspin.serversdk.maps.MySpinLatLng;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import net.zalmevex.android.model.LocationModel;
import net.zalmevex.android.model.data.Member;

/** On each tick, the member's latest stored location (none while it has none). */
final class MemberLocationFunction implements Function<Long, Observable<MySpinLatLng>> {
  private final MyspinMemberFragment fragment;

  MemberLocationFunction(MyspinMemberFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The member is reloaded by its user id and group id on every tick, so the position is the one
   * stored at that moment. With no member, no reloaded member or no location, an empty Observable
   * emits nothing for that tick.
   */
  @Override public Observable<MySpinLatLng> apply(Long tick) {
    Member member = fragment.member;
    Member fresh = member == null ? null
        : fragment.loadMember(member.userModel().getId(), member.groupId());
    LocationModel location = fresh == null ? null : fresh.locationModel();
    return location == null ? Observable.<MySpinLatLng>empty()
        : Observable.just(new MySpinLatLng(location.getLatitude(), location.getLongitude()));
  }
}
