package app.state

/** A switch's state that the scanner's view factory (kind 2) sets. */
interface ToggleState {
    var enabled: Boolean
}
