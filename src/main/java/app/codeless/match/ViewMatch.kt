package app.codeless.match

import android.view.View

/** A view that a codeless event's path matched, with the key of its place in the view tree. */
class ViewMatch(val view: View, val viewMapKey: String)
