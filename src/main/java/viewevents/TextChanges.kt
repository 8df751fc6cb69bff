package viewevents

import android.widget.TextView
import com.jakewharton.rxbinding4.InitialValueObservable
import com.jakewharton.rxbinding4.widget.textChanges as rxTextChanges

/** The view's text, now and on each change (RxBinding). */
fun TextView.textChanges(): InitialValueObservable<CharSequence> = rxTextChanges()
