package textinput

import android.widget.TextView
import com.jakewharton.rxbinding4.InitialValueObservable
import com.jakewharton.rxbinding4.widget.textChanges as rxTextChanges

/** The text view's text, now and after each change (RxBinding). */
fun TextView.textChanges(): InitialValueObservable<CharSequence> = rxTextChanges()
