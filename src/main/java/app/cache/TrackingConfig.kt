/*
 * Bundles three collaborators, fixed at construction, into one read-only value holder.
 */
package app.cache

import tracking.ComposerSetter
import tracking.NotificationChannelHelper
import app.logging.Logger2

class TrackingConfig(
    val track: NotificationChannelHelper,
    val logger: Logger2,
    val screenViewsEnabled: ComposerSetter
)
