package editorevents

import android.widget.TextView
import io.reactivex.rxjava3.core.Observable
import com.jakewharton.rxbinding4.widget.editorActions as rxEditorActions

/** The text field's editor actions (e.g. "done"), as RxBinding gives them. */
fun editorActions(view: TextView): Observable<Int> = view.rxEditorActions()
