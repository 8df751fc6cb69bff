package registration

/** The account overlay's mode under the name the debug screen imports. */
typealias RegistrationMode = intro.RegistrationMode
