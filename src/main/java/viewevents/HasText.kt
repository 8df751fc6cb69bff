package viewevents

import android.widget.TextView
import io.reactivex.rxjava3.core.Observable
import com.jakewharton.rxbinding4.widget.textChanges as rxTextChanges

/** Whether the text field holds at least one character, now and after each change. */
fun textChanges(view: TextView): Observable<Boolean> = view.rxTextChanges().map { it.length > 0 }
