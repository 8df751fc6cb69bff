package campaign

import java.time.Duration
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import net.zalmevex.android.R

/** One push of the Black Friday campaign: its id (the push_id) and its title and text. */
data class BlackFridayWave(
    val id: String,
    val titleRes: Int,
    val textRes: Int,
    val localStart: LocalDateTime
)

/** The Black Friday campaign's pushes, each at a local time of the device's zone. */
object BlackFridayWaves {

    /** A push that runs later than this after its wave starts is dropped as missed. */
    val MISSED_THRESHOLD: Duration = Duration.ofHours(12)

    val waves: List<BlackFridayWave> = listOf(
        BlackFridayWave("black_friday_1", R.string.bf_push_1_title, R.string.bf_push_1_text, LocalDateTime.of(2026, 11, 26, 18, 0)),
        BlackFridayWave("black_friday_2", R.string.bf_push_2_title, R.string.bf_push_2_text, LocalDateTime.of(2026, 11, 27, 9, 0)),
        BlackFridayWave("black_friday_3", R.string.bf_push_3_title, R.string.bf_push_3_text, LocalDateTime.of(2026, 11, 30, 9, 0)),
    )

    fun startOf(wave: BlackFridayWave): Instant = wave.localStart.atZone(ZoneId.systemDefault()).toInstant()

    /** The campaign runs from the first wave's start until the last one is missed. */
    fun isActiveAt(now: Instant): Boolean =
        !now.isBefore(startOf(waves.first())) && !now.isAfter(startOf(waves.last()).plus(MISSED_THRESHOLD))
}

/** The campaign's time; tests set [clock]. */
object CampaignClock {
    @JvmField
    var clock: java.time.Clock = java.time.Clock.systemUTC()

    fun now(): Instant = Instant.now(clock)
}
