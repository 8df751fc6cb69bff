package visibility

/** The dark-mode choice; stored by ordinal. */
enum class VisibilityLevel {
    FOLLOW_SYSTEM,
    YES,
    NO,
}
