/*
 * Interface that extends F.J_2 and declares no members of its own.
 */
package app.device;

import F.J_2;

public interface DeviceQuirkMarker extends J_2 {
}
