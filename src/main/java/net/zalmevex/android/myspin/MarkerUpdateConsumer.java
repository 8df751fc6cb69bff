/*
 * Moves the given myspin marker to each coordinate it receives.
 */
package net.zalmevex.android.myspin;

import com.bosch.myspin.serversdk.maps.MySpinLatLng;
import com.bosch.myspin.serversdk.maps.MySpinMarker;

import io.reactivex.functions.Consumer;

/** Moves the member's marker to the member's latest location. */
final class MarkerUpdateConsumer implements Consumer<MySpinLatLng> {
  private final MySpinMarker marker;

  MarkerUpdateConsumer(MyspinMemberFragment fragment, MySpinMarker marker) {
    this.marker = marker;
  }

  @Override public void accept(MySpinLatLng latLng) {
    // Each value replaces the marker's position directly; no smoothing or filtering happens here.
    marker.setPosition(latLng);
  }
}
