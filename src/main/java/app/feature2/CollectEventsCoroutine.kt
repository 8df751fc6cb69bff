/*
 * Suspends while passing every view model event to an EventHandler with tag 1.
 */
package app.feature2

import app.zalmevex.dispatch.EventHandler

suspend fun collectEvents(owner: FindMeFragment) {
    owner.viewModel.events.collect(EventHandler(owner, 1))
}
