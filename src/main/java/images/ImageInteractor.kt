/*
 * Bundles the API client and repository that both image coroutines use.
 */
package images

import app.image.ImageApiClient
import app.circle.model.ZoneRepository

class ImageInteractor(
    val client: ImageApiClient,
    val database: ZoneRepository
)
