package app.albumtasks

import app.account2.AvatarUploader
import app.activities.listeners.MapRequest
import io.reactivex.Completable
import io.reactivex.functions.Action

/** The album delete (kind 1) as the action ab.d_2 kind 3 runs: MapRequest's DELETE image/{id}/ for each id of {circleId: [ids]}. */
class AlbumTask(private val kind: Int, private val repository: AvatarUploader, private val data: Map<*, *>) : Action {
    override fun run() = Completable.create(MapRequest(kind, repository, data)).blockingAwait()
}
