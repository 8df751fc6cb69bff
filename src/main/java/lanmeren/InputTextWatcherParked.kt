// Parked (not compiled; its include file leaves it out): the first-commit lines of the kinds
// that wait for classes not in the tree yet, moved here verbatim from the file named below.
// They go back in place once those classes exist.
// lines 9-9 of lanmeren/InputTextWatcher.kt
import inputfield.TextFieldDelegate
// lines 20-37 of lanmeren/InputTextWatcher.kt
            1 -> {
                val delegate = view as TextFieldDelegate
                // The state is reapplied only while no suffix text is shown.
                if (delegate.textInputLayout.suffixText == null) {
                    delegate.applyState(TextFieldDelegate.currentState(delegate))
                }
            }
            2 -> {
                val layout = view as TextInputLayout
                layout.s(!layout.v1, false)
                if (layout.S) {
                    // s!! throws if afterTextChanged is called with null.
                    layout.n(s!!.length)
                }
                if (layout.c0) {
                    layout.t(s!!.length)
                }
            }
// lines 48-62 of lanmeren/InputTextWatcher.kt
            else -> {
                val searchView = view as SearchView
                searchView.H0 = searchView.b0.text
                val isEmpty = TextUtils.isEmpty(searchView.H0)
                searchView.x(!isEmpty)
                var visibility = View.GONE
                if (searchView.G0 && !searchView.z0 && isEmpty) {
                    searchView.g0.visibility = View.GONE
                    visibility = View.VISIBLE
                }
                searchView.i0.visibility = visibility
                searchView.t()
                searchView.w()
                s!!.toString()
            }
