package net.zalmevex.android.myspin;

import com.bosch.myspin.serversdk.MySpinVehicleData;
import com.bosch.myspin.serversdk.VehicleDataListener;
import com.bosch.myspin.serversdk.maps.MySpinCameraUpdateFactory;
import com.bosch.myspin.serversdk.maps.MySpinLatLng;
import com.bosch.myspin.serversdk.maps.MySpinMap;
import com.bosch.myspin.serversdk.maps.MySpinMarkerOptions;

/** The own user's marker follows the car's GPS (vehicle data key 1, an NMEA sentence). */
final class VehicleLocationListener implements VehicleDataListener {
  private final MyspinMemberFragment fragment;

  private VehicleLocationListener(MyspinMemberFragment fragment) {
    this.fragment = fragment;
  }

  static VehicleDataListener create(MyspinMemberFragment fragment) {
    return new VehicleLocationListener(fragment);
  }

  @Override public void onVehicleDataUpdate(long key, MySpinVehicleData data) {
    final MySpinLatLng latLng = MyspinMemberFragment.parseLatLng(String.valueOf(data.getValue()));
    if (latLng == null || fragment.mapView == null) return;
    fragment.lastLatLng = latLng;
    MySpinMap map = fragment.mapView.getMap();
    if (fragment.marker == null) {
      fragment.marker = map.addMarker(
          new MySpinMarkerOptions().title(fragment.member.userModel().getName()));
    }
    fragment.marker.setPosition(latLng);
    if (fragment.followCamera) map.moveCamera(MySpinCameraUpdateFactory.newLatLng(latLng));
  }
}
