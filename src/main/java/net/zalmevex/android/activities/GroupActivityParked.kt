// Parked (not compiled; its include file leaves it out): first-commit lines of GroupActivity,
// moved here verbatim from the file named below. The alert snackbar's lines are Material's
// Snackbar.make, setAction and SnackbarManager.show inlined under invented names
// (clicks.ActionClickListener, queue.SnackbarQueue, snackbars.SnackbarRecord, Snackbar's
// STYLE_ATTRS, hasAction, managerCallback and accessibilityManager: private to the library); the
// emoji popup's are vanniktech's EmojiPopup.Builder.build inlined (popup.PopupSettings,
// emoji.EmojiStore/EmojiRegistry, variants.VariantStore; its listeners GroupActivityConsumer 0, 3
// and 9, kinds that GroupActivityConsumer holds as a check-in with a Location, not as the popup's
// listeners). GroupActivity calls Snackbar.make/setAction/show and EmojiPopup.Builder in their
// place. The start-up task, the sync helper and the graph's prepare() name classes and a member
// that are not in the tree (startup.StartupTask, sync.SyncHelper) and were read by nothing.
// lines 46-46 of net/zalmevex/android/activities/GroupActivity.kt
import clicks.ActionClickListener
// lines 53-53 of net/zalmevex/android/activities/GroupActivity.kt
import com.google.android.material.snackbar.SnackbarContentLayout
// lines 67-68 of net/zalmevex/android/activities/GroupActivity.kt
import emoji.EmojiRegistry
import emoji.EmojiStore
// lines 112-112 of net/zalmevex/android/activities/GroupActivity.kt
import popup.PopupSettings
// lines 114-114 of net/zalmevex/android/activities/GroupActivity.kt
import queue.SnackbarQueue
// lines 133-133 of net/zalmevex/android/activities/GroupActivity.kt
import snackbars.SnackbarRecord
// lines 136-136 of net/zalmevex/android/activities/GroupActivity.kt
import startup.StartupTask
// lines 142-142 of net/zalmevex/android/activities/GroupActivity.kt
import sync.SyncHelper
// lines 148-148 of net/zalmevex/android/activities/GroupActivity.kt
import variants.VariantStore
// lines 208-208 of net/zalmevex/android/activities/GroupActivity.kt
                var current: View? = coordinatorLayout
// lines 210-265 of net/zalmevex/android/activities/GroupActivity.kt
                // Look for the closest parent that can host the snackbar
                var parentGroup: ViewGroup? = null
                // Walks up from the coordinator layout. It stops at the first CoordinatorLayout,
                // or at a FrameLayout whose id is android.R.id.content. Any other FrameLayout is
                // remembered as a fallback while the walk continues, so the outermost such
                // FrameLayout wins if neither stop condition is met.
                do {
                    if (current is CoordinatorLayout) {
                        parentGroup = current
                        break
                    }
                    if (current is FrameLayout) {
                        if (current.id == android.R.id.content) {
                            parentGroup = current
                            break
                        }
                        parentGroup = current
                    }
                    val parent = current!!.parent
                    current = if (parent is View) parent else null
                } while (current != null)
                // Reached only when no CoordinatorLayout or FrameLayout exists anywhere up the
                // parent chain.
                if (parentGroup == null) {
                    throw IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.")
                }
                val context = parentGroup.context
                val inflater = LayoutInflater.from(context)
                val array = context.obtainStyledAttributes(Snackbar.STYLE_ATTRS)
                val resourceId = array.getResourceId(0, -1)
                val resourceId1 = array.getResourceId(1, -1)
                array.recycle()
                // Either styled attribute resolving to -1 means it is missing from the theme. That
                // selects the second layout instead of the first.
                val layout = inflater.inflate(
                        if (resourceId != -1 && resourceId1 != -1) 2131558673 else 2131558503,
                        parentGroup, false) as SnackbarContentLayout
                val bar = Snackbar(context, parentGroup, layout, layout)
                (bar.view.getChildAt(0) as SnackbarContentLayout).messageView.text = text
                // The local duration and the bar duration both start at -2. With -2 the timeout
                // adjustment below is skipped, and -2 goes to the queue unchanged.
                var duration = -2
                bar.duration = -2
                val actionListener = GroupClickListener(this, 8)
                val actionText = context.getText(R.string.btn_toggle_alert)
                val actionView = (bar.view.getChildAt(0) as SnackbarContentLayout).actionView
                if (!TextUtils.isEmpty(actionText)) {
                    bar.hasAction = true
                    actionView.visibility = View.VISIBLE
                    actionView.text = actionText
                    actionView.setOnClickListener(ActionClickListener(2, bar, actionListener, false))
                } else {
                    actionView.visibility = View.GONE
                    actionView.setOnClickListener(null)
                    bar.hasAction = false
                }
// lines 267-307 of net/zalmevex/android/activities/GroupActivity.kt
                val queue = SnackbarQueue.getInstance()
                val barDuration = bar.duration
                if (barDuration != -2) {
                    val accessibilityManager = bar.accessibilityManager
                    // On API 29+ the accessibility service picks the timeout. Bit 4 is added to
                    // the content flags only when the bar has an action.
                    if (Build.VERSION.SDK_INT >= 29) {
                        duration = accessibilityManager.getRecommendedTimeoutMillis(barDuration,
                                (if (bar.hasAction) 4 else 0) or 3)
                    } else if (!bar.hasAction || !accessibilityManager.isTouchExplorationEnabled) {
                        duration = barDuration
                    }
                }
                val managerCallback = bar.managerCallback
                // The whole queue update happens under the queue lock, so the current and next
                // records are read and replaced as one step.
                synchronized(queue.lock) {
                    // For a bar that is not yet current: if it is already queued as next, only its
                    // duration is updated; otherwise it replaces whatever was queued as next.
                    if (!queue.isCurrent(managerCallback)) {
                        val next = queue.next as SnackbarRecord?
                        if (next != null && next.callback.get() === managerCallback) {
                            (queue.next as SnackbarRecord).duration = duration
                        } else {
                            queue.next = SnackbarRecord(duration, managerCallback)
                        }
                        val shown = queue.current as SnackbarRecord?
                        if (shown != null && queue.cancel(shown, 4)) {
                            return
                        }
                        queue.current = null
                        queue.showNext()
                        return
                    }
                    // This bar is already showing. Its pending timeout messages are removed before
                    // rescheduling, so only the new duration applies.
                    val shown = queue.current as SnackbarRecord
                    shown.duration = duration
                    (queue.handler as Handler).removeCallbacksAndMessages(shown)
                    queue.scheduleTimeout(queue.current as SnackbarRecord)
                }
// lines 640-640 of net/zalmevex/android/activities/GroupActivity.kt
        val startupTask: StartupTask = component.startupTask.get() as StartupTask
// lines 642-642 of net/zalmevex/android/activities/GroupActivity.kt
        val syncHelper: SyncHelper = component.syncHelper.get() as SyncHelper
// lines 651-652 of net/zalmevex/android/activities/GroupActivity.kt
        // Must run after all fields above are assigned and before the intent extras are handled.
        component.prepare()
// lines 660-685 of net/zalmevex/android/activities/GroupActivity.kt
        val rootView: View? = this.coordinatorLayout
        val settings = PopupSettings()
        if (rootView == null) {
            // Thrown when the coordinator layout could not be bound, before any popup is built.
            throw IllegalArgumentException("The root View can't be null")
        }
        settings.rootView = rootView
        settings.store = EmojiStore(rootView.context, 0)
        settings.showListener = GroupActivityConsumer(this, 0)
        settings.dismissListener = GroupActivityConsumer(this, 3)
        settings.clickListener = GroupActivityConsumer(this, 9)
        val editText: EmojiEditText? = this.messageInput
        // Called before the emoji popup is constructed.
        EmojiRegistry.getInstance().verifyInstalled()
        if (editText == null) {
            throw IllegalArgumentException("EditText can't be null")
        }
        if (settings.variants == null) {
            settings.variants = VariantStore(rootView.context, 19)
        }
        val popup = EmojiPopup(settings, editText)
        popup.clickListener = settings.clickListener as GroupActivityConsumer
        popup.showListener = settings.showListener as GroupActivityConsumer
        popup.dismissListener = settings.dismissListener as GroupActivityConsumer
        // Always 0.
        popup.offset = Math.max(0, 0)
