package app.groupdetail.members

import analytics2.AnalyticsDispatcher
import invite.JoinViewModel
import net.zalmevex.backend.api.interactor.AuthenticationModel

// The names TaskRunnable's sign-in steps read: the account's user id, the analytics' user id
// (identify = setUserId) and the join view model's analytics.
internal fun AuthenticationModel.getUser(): String? = user

internal fun AnalyticsDispatcher.identify(userId: String?) = setUserId(userId)

internal val JoinViewModel.analytics: AnalyticsDispatcher
    get() = analytic

// The album slider's names kind 3 reads: its ready flag (isReady), the album's pictures
// (ZoneRepository.getCircles) and the slider's pictures (images).
internal var net.zalmevex.android.activities.AlbumSliderActivity.ready: Boolean
    get() = isReady
    set(value) {
        isReady = value
    }

internal fun app.circle.model.ZoneRepository.load(circleId: String?) = getCircles(circleId)

internal var app.slider.AlbumSliderAdapter.items: List<app.share.model.SharedImageModel>
    get() = images
    set(value) {
        images = value
    }
