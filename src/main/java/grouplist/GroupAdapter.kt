/*
 * The screen sets the three flags and fills items, then rebuildItems turns them into rows of view
 * type and item index. getItemCount, getItemViewType and onBindViewHolder read only those rows,
 * and circle rows reach back into items by their stored index. bindCircle fills a row from the
 * data store, the unread event count and the circle's latest event. Clicks run the share or
 * battery actions passed in, open the paywall, or call activity.openGroup.
 */
package grouplist

import android.text.format.DateUtils
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import callbacks2.Action
import entry.EntryPoint
import grouppicker.ContactViewHolder
import grouppicker.EventTypeMap
import grouppicker.GroupPickerDependencies
import grouppicker.ItemViewHolder
import navigation.FlowNavigator
import net.zalmevex.android.R
import net.zalmevex.android.activities.GroupPickerActivity
import net.zalmevex.android.model.CircleModel
import net.zalmevex.android.model.EventModel
import net.zalmevex.android.model.LocationModel
import net.zalmevex.android.model.MessageModel
import net.zalmevex.android.model.RequestModel
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.persistance.NotificationDataHelper
import net.zalmevex.android.ui.widget.imageview.ZalmevexAvatarView

/**
 * The circle list of the group picker: the battery hints (when the screen turns them on), one row
 * per circle with its latest event, and the row that recommends the app (not for anonymous
 * accounts). The screen fills [items] and calls [rebuildItems] before notifyDataSetChanged.
 */
class GroupAdapter(
    val activity: GroupPickerActivity,
    private val shareAction: Action,
    private val batteryOptimizationAction: Action,
    private val vendorBatteryOptimizationAction: Action,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The picker's settings; defaultUserId is the signed-in user whose unread events count. */
    class Settings {
        @JvmField
        var defaultUserId: String? = null
    }

    /**
     * The three flags are read only in rebuildItems, so a change shows only after rebuildItems
     * runs again and the list is notified.
     */
    @JvmField
    var showVendorBatteryOptimization = false

    @JvmField
    var showBatteryOptimization = false

    @JvmField
    var isAnonymousAccount = false

    /** The circles, each with its latest event (null for a circle with none). */
    @JvmField
    val items = ArrayList<Pair<CircleModel, EventModel?>>()

    @JvmField
    val settings = Settings()

    /**
     * Built once per adapter from the activity; bindCircle takes its data store and image loader
     * from here.
     */
    val dependencies = GroupPickerDependencies(activity)

    /** The shown rows: a view type each, with the index into [items] for circle rows. */
    private val rows = ArrayList<IntArray>()

    /**
     * Rows go in a fixed order: battery hint, vendor hint, one row per circle in items order, then
     * the recommend row. With both hints on, three circles and a named account there are six rows,
     * and position 2 shows items[0]. It must run again after items changes, or the rows keep stale
     * indexes into items.
     */
    fun rebuildItems() {
        rows.clear()
        if (showBatteryOptimization) rows.add(intArrayOf(TYPE_BATTERY_OPTIMIZATION, -1))
        if (showVendorBatteryOptimization) rows.add(intArrayOf(TYPE_VENDOR_BATTERY_OPTIMIZATION, -1))
        // Only circle rows carry a real index; the other rows hold -1, which is never read.
        for (index in items.indices) rows.add(intArrayOf(TYPE_CIRCLE, index))
        if (!isAnonymousAccount) rows.add(intArrayOf(TYPE_RECOMMEND, -1))
    }

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = rows[position][0]

    /**
     * Both battery hint types fall into the else branch and share one layout; onBindViewHolder
     * tells them apart by the row type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_CIRCLE -> {
                val view = inflater.inflate(R.layout.group_picker_list_group_item, parent, false)
                val holder = ContactViewHolder(view)
                // bindCircle reads these holder fields, and container here is the row's divider
                // view.
                holder.titleText = view.findViewById(R.id.group_item_name)
                holder.subtitleText = view.findViewById(R.id.group_item_latest_member)
                holder.iconImage = view.findViewById(R.id.group_premium_image_view)
                holder.infoText = view.findViewById(R.id.group_item_latest_member_action)
                holder.extraText = view.findViewById(R.id.group_item_latest_event_time)
                holder.avatarView = view.findViewById(R.id.group_item_image)
                holder.container = view.findViewById(R.id.group_picker_divider)
                holder
            }
            TYPE_RECOMMEND -> {
                val view = inflater.inflate(R.layout.group_picker_recommend, parent, false)
                val holder = ItemViewHolder(view)
                holder.contentView = view.findViewById(R.id.group_picker_recommend)
                holder
            }
            else -> {
                val view = inflater.inflate(R.layout.group_picker_hint_item, parent, false)
                val holder = ItemViewHolder(view)
                holder.contentView = view.findViewById(R.id.group_picker_hint_action)
                holder
            }
        }
    }

    /**
     * Holders are reused, so each bind sets every click listener and text again for the current
     * row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        when (row[0]) {
            TYPE_CIRCLE -> bindCircle(items[row[1]], holder as ContactViewHolder)
            TYPE_RECOMMEND -> (holder as ItemViewHolder).contentView.setOnClickListener { shareAction.call() }
            else -> {
                // The vendor hint and the plain battery hint differ only in their two strings and
                // the action they call.
                val vendor = row[0] == TYPE_VENDOR_BATTERY_OPTIMIZATION
                val message = holder.itemView.findViewById<TextView>(R.id.group_picker_hint_message)!!
                message.setText(if (vendor) R.string.vendor_battery_message else R.string.battery_optimization_message)
                val button = (holder as ItemViewHolder).contentView as TextView
                button.setText(if (vendor) R.string.vendor_battery_positive else R.string.battery_optimization_action)
                button.setOnClickListener {
                    if (vendor) vendorBatteryOptimizationAction.call() else batteryOptimizationAction.call()
                }
            }
        }
    }

    private fun bindCircle(groupLatestEvent: Pair<CircleModel, EventModel?>, holder: ContactViewHolder) {
        val dataStore = dependencies.dataStore
        val group = groupLatestEvent.first
        val latestEvent = groupLatestEvent.second
        holder.titleText.text = dataStore.getGroupName(group)

        // The badge shows for premium circles; a user who is not premium opens the offer by it.
        holder.iconImage.visibility = if (group.isPremium) View.VISIBLE else View.GONE
        // When there is no current user, or the user is premium, the badge is made not clickable.
        val userModel = dataStore.currentUser
        if (userModel != null && !userModel.isPremium) {
            holder.iconImage.setOnClickListener { FlowNavigator.startPaywall(activity, EntryPoint.GROUPS) }
        } else {
            holder.iconImage.isClickable = false
        }

        // With no event the three texts become INVISIBLE rather than GONE, so the row keeps its
        // height.
        if (latestEvent == null) {
            holder.infoText.visibility = View.INVISIBLE
            holder.subtitleText.visibility = View.INVISIBLE
            holder.extraText.visibility = View.INVISIBLE
        } else {
            // Unread events show a badge in place of the time.
            val newMessages = NotificationDataHelper.getNewEventCount(settings.defaultUserId, group.id, activity)
            val time = latestEvent.datetime.time
            // An unread count above zero shows the blue badge drawable with empty text; otherwise
            // the drawable is cleared and the time is shown.
            if (newMessages > 0) {
                holder.extraText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.badge_blue, 0, 0, 0)
                holder.extraText.text = ""
            } else {
                holder.extraText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                // An event from today shows only its clock time; an older one shows a relative
                // span counted in whole days, such as "2 days ago".
                holder.extraText.text = if (DateUtils.isToday(time)) {
                    DateUtils.formatDateTime(activity, time, DateUtils.FORMAT_SHOW_TIME)
                } else {
                    DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS)
                }
            }
            val resources = activity.resources
            // Each branch casts this model with as?, so a missing model or one of another type
            // leaves the name or title null instead of failing.
            val associated = latestEvent.getAssociatedModel(dataStore)
            var userName: String? = null
            // The event type's ordinal is looked up in EventTypeMap's table, and the number found
            // picks the branch; any number not listed here falls to the else branch.
            val actionText: String? = when (EventTypeMap.`$SwitchMap$net$zalmevex$android$model$EventModel$Type`[latestEvent.type.ordinal]) {
                1 -> {
                    userName = (associated as? UserModel)?.name
                    resources.getString(R.string.message_event_type_circle_joined)
                }
                3 -> {
                    val message = associated as? MessageModel
                    userName = message?.name
                    when {
                        // A missing message or missing text shows the image text, text without an
                        // image shows the text alone, and text with an image uses the combined
                        // string.
                        message?.message == null -> resources.getString(R.string.event_grouppicker_message_image)
                        message.sharedImage == null -> message.message
                        else -> resources.getString(R.string.event_grouppicker_message_both, message.message)
                    }
                }
                4 -> {
                    val checkin = associated as? LocationModel
                    userName = checkin?.name
                    if (checkin?.sharedImage != null) resources.getString(R.string.event_grouppicker_checkin_image, checkin.title)
                    else resources.getString(R.string.event_grouppicker_checkin_text, checkin?.title)
                }
                5 -> {
                    val alert = associated as? LocationModel
                    userName = alert?.name
                    resources.getString(R.string.event_grouppicker_alert, alert?.title)
                }
                6 -> {
                    userName = (associated as? RequestModel)?.name
                    resources.getString(R.string.event_grouppicker_request)
                }
                // Here the location's own title is the whole action text.
                7 -> {
                    val zoneaction = associated as? LocationModel
                    userName = zoneaction?.name
                    zoneaction?.title
                }
                else -> {
                    // a circle's update: the publisher may be gone
                    val publisher = latestEvent.getPublisherModel(dataStore)
                    // A deleted publisher still shows a name through member_model_deleted, and the
                    // action line shows the circle's name.
                    userName = publisher?.name ?: resources.getString(R.string.member_model_deleted)
                    dataStore.getGroupName(group)
                }
            }
            // Only this branch makes the divider container visible.
            holder.subtitleText.text = userName
            holder.infoText.text = actionText
            holder.infoText.visibility = View.VISIBLE
            holder.subtitleText.visibility = View.VISIBLE
            holder.extraText.visibility = View.VISIBLE
            holder.container.visibility = View.VISIBLE
        }
        // The circle's avatar loads whether or not it has an event; the cast assumes
        // group_item_image is a ZalmevexAvatarView.
        dependencies.imageLoader.load(group).into((holder.avatarView as ZalmevexAvatarView).avatarImageView as ImageView)

        // A tap opens this row's circle.
        holder.itemView.setOnClickListener { activity.openGroup(group.id, true) }
    }

    /**
     * The row tags double as RecyclerView view types, so the four values must stay distinct.
     */
    companion object {
        const val TYPE_BATTERY_OPTIMIZATION = 0
        const val TYPE_VENDOR_BATTERY_OPTIMIZATION = 1
        const val TYPE_CIRCLE = 2
        const val TYPE_RECOMMEND = 3
    }
}
