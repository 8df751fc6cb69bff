package dialog

/**
 * What the edit dialog's field takes.
 */
enum class InputKind {
    TEXT_CAP_WORDS,
}
