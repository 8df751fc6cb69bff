package app.anim

import app.event.view.EventListItem
import app.panel.PanelScrollListener
import app.zalmevex.map.EventListFragment

/**
 * A runnable posted to a view. Kind 26 (the event list's scroll listener): the sticky header shows
 * the day of the first visible row.
 */
class AnimatorSetRunnable(@JvmField val kind: Int, @JvmField val owner: Any?, @JvmField val value: Any?) : Runnable {
    override fun run() {
        val fragment = (owner as PanelScrollListener).target as EventListFragment
        fragment.emptyText.text = (value as EventListItem).headerText
    }
}
