// Parked (not compiled; its include file leaves it out): the first-commit lines of the kinds
// that wait for classes not in the tree yet, moved here verbatim from the file named below.
// They go back in place once those classes exist.
// lines 18-18 of app/location2/ClickDispatcher.kt
import paywall.PaywallConfig
// lines 41-41 of app/location2/ClickDispatcher.kt
            4 -> (this.target as PaywallConfig).cancel()
