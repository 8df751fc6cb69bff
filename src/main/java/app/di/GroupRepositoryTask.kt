package app.di

import io.reactivex.functions.Action
import net.zalmevex.android.FamilonetApplication

/**
 * The group list's repository steps by kind; kind 1 (run once when the list is created, on the
 * repository's scheduler) refreshes the active circle from the backend.
 */
class GroupRepositoryTask(@JvmField val repository: EventRepository, @JvmField val kind: Int) : Action {
    override fun run() {
        FamilonetApplication.fromContext(repository.application).appComponent.serviceStarterProvider.get().refreshActiveGroup()
    }
}
