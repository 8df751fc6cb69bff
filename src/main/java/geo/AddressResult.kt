package geo

import android.location.Address

/** A reverse-geocoding outcome: the address found, or null when there is none. */
class AddressResult(@JvmField val value: Address?)
