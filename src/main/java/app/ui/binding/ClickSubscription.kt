/*
 * Turns a view's clicks into Unit emissions until disposed; disposing removes the click listener
 * from the view.
 */
package app.ui.binding

import app.rx.ObservableEmitter
import app.rx.disposable.BaseDisposable
import android.view.View

internal class ClickSubscription(
    private val view: View, private val emitter: ObservableEmitter<in Unit>
) : BaseDisposable(),
    View.OnClickListener {

    override fun onClick(v: View)
    {
        if(!disposed.get())
        {
            emitter.onNext(Unit)
        }

    }

    override fun onDispose()
    {
       view.setOnClickListener(null)
    }

}
