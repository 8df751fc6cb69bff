package viewclicks

import android.view.View
import io.reactivex.rxjava3.core.Observable
import com.jakewharton.rxbinding4.view.clicks as rxClicks

/** The view's clicks (RxBinding). */
fun View.clicks(): Observable<Unit> = rxClicks()

/** Clicks the view as a tap would, through its click listeners and streams. */
fun View.triggerClick() {
    performClick()
}
