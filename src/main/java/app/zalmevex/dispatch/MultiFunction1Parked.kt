// Parked (not compiled; its include file leaves it out): the first-commit lines of the kinds
// that wait for classes not in the tree yet, moved here verbatim from the file named below.
// They go back in place once those classes exist.
// lines 5-5 of app/zalmevex/dispatch/MultiFunction1.kt
import app.errors.ErrorState
// lines 60-64 of app/zalmevex/dispatch/MultiFunction1.kt
        14 -> {
            // Accepts null; the value is only type-checked and ignored.
            p1 as ErrorState?
            Unit
        }
