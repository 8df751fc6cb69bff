package quirks

import cameracompat.CharacteristicsCompat

/** The camera reports the LEGACY hardware level. */
class LegacyHardwareLevelQuirk(val characteristics: CharacteristicsCompat)

/** Devices whose reported hardware level is wrong (none known here). */
class HardwareLevelDeviceQuirk {
    companion object {
        val DEVICES: Set<String> = emptySet()
        val HARDWARE_LEVELS: Set<Int> = emptySet()
    }
}

/** Samsung back cameras of the listed models (none known here). */
class SamsungBackCameraQuirk {
    companion object {
        val MODELS: Set<String> = emptySet()
    }
}

/** The Galaxy Note 5's back camera. */
class GalaxyNote5BackCameraQuirk
