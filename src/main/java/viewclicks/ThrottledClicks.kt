package viewclicks

import android.view.View
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import com.jakewharton.rxbinding4.view.clicks as rxClicks

/** The view's clicks (RxBinding), a second tap within 300 ms left out. */
fun View.clicksThrottled(): Observable<Unit> = rxClicks().throttleFirst(300, TimeUnit.MILLISECONDS)

/** Clicks the view as a tap would, if it is enabled. */
fun View.performClickIfEnabled() {
    if (isEnabled) performClick()
}
