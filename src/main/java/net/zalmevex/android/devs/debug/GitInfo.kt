package net.zalmevex.android.devs.debug

/** The source revision of the build, as the logging settings report it; this build records none. */
class GitInfo(
    val buildTime: String = UNKNOWN,
    val commit: String = UNKNOWN,
    val branch: String = UNKNOWN,
) {
    companion object {
        const val UNKNOWN = "unknown"
    }
}
