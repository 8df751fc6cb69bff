package views

import android.view.View
import keyboard.showKeyboard as focusWithKeyboard

/** Focuses the view and opens the soft keyboard for it. */
fun View.showKeyboard() = focusWithKeyboard()
