/*
 * Writes the first address line of each reverse-geocoded address into the member fragment's
 * address text view.
 */
package net.zalmevex.android.myspin;

import android.location.Address;

import io.reactivex.functions.Consumer;

/** Shows the reverse-geocoded address of the member's location. */
final class AddressConsumer implements Consumer<Address> {
  private final MyspinMemberFragment fragment;

  AddressConsumer(MyspinMemberFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void accept(Address address) {
    // The view is null while the fragment has no view, so an address arriving then is dropped.
    if (fragment.addressTextView != null) fragment.addressTextView.setText(address.getAddressLine(0));
  }
}
