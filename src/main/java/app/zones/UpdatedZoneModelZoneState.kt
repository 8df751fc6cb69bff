/*
 * Pairs a shared zone model with its zone state, ordered by state.
 */
package app.zones

import app.share.model.SharedZoneModel

data class UpdatedZoneModelZoneState(
  val zoneModel: SharedZoneModel,
  val zoneState: ZoneState
) : Comparable<UpdatedZoneModelZoneState> {

  override operator fun compareTo(other: UpdatedZoneModelZoneState): Int {
    // The operands are swapped, so higher states sort first. zoneModel is ignored, so two pairs
    // that are not equal can still compare as 0.
    return other.zoneState.compareTo(zoneState)
  }
}
