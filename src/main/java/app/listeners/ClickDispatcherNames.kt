package app.listeners

import android.content.Context
import app.groupdetail.members.MemberAdapterDependencies
import app.wrapper.TaggedWrapper

// The names ClickDispatcher's group-details kinds read on their targets.

/** The wrapped task (kind 13: the leave-circle row's TaskRunnable). */
val TaggedWrapper.value: Any?
    get() = target

/** The member rows' context (kind 14: the paywall opened from the premium badge). */
val MemberAdapterDependencies.context: Context
    get() = application
