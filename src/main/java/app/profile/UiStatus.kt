package app.profile

/** Where the contact-support form stands: being filled in, or sent. */
enum class UiStatus {
    Input,
    Success,
}
