package app.activities.listeners

import app.account2.AvatarUploader
import app.image.ImageApiClient
import app.support.CommonUtils
import io.ktor.client.request.delete
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import kotlinx.coroutines.runBlocking

/**
 * Kind 1: deletes album pictures on the backend (DELETE image/{id}/ for each id), given as
 * {circleId: [imageId, ...]}, then from the store the album reads; completes when all are gone,
 * fails with the first error.
 */
class MapRequest(@JvmField val kind: Int, @JvmField val manager: AvatarUploader, @JvmField val data: Map<*, *>) : CompletableOnSubscribe {
    override fun subscribe(emitter: CompletableEmitter) {
        val client = CommonUtils.getDependencies(manager.application).imageApiClientLazy.value as ImageApiClient
        try {
            runBlocking {
                for (ids in data.values) {
                    for (id in ids as Iterable<*>) {
                        client.client.delete<String>("image/$id/")
                    }
                    @Suppress("UNCHECKED_CAST")
                    CommonUtils.getDatabase(manager.application).queryWrapper.imageQueries.deleteByIds(ids as Collection<String>)
                }
            }
            emitter.onComplete()
        } catch (e: Exception) {
            emitter.tryOnError(e)
        }
    }
}
