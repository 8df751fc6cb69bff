/*
 * A custom alert row that inflates its own layout into itself. When it is built from XML, it fills
 * its icon, title and description from the NotificationItem attributes and applies the alert
 * background.
 */
package net.zalmevex.android.onboarding

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import net.zalmevex.android.R

class AlertNotificationView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {

    init {
        View.inflate(context, R.layout.view_alert_notification, this)
        // Without attributes, as when it is built from code with null, nothing is filled in and
        // the background stays unset.
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.NotificationItem)

            val iconId = typedArray.getResourceId(R.styleable.NotificationItem_icon, 0)
            val title = typedArray.getString(R.styleable.NotificationItem_title)
            val description = typedArray.getString(R.styleable.NotificationItem_description)
            // Recycling here is fine because the id and the strings were already copied into
            // locals.
            typedArray.recycle()

            val drawable = ResourcesCompat.getDrawable(context.resources, iconId, null)

            // The inflated layout must contain these three ids; the !! throws otherwise.
            val iconView = findViewById<AppCompatImageView>(R.id.notificationIcon)!!
            iconView.setImageDrawable(drawable)

            val descriptionView = findViewById<TextView>(R.id.messageDescription)!!
            descriptionView.text = description

            val titleView = findViewById<TextView>(R.id.messageTitle)!!
            titleView.text = title

            setBackgroundResource(R.drawable.notification_alert_background)
        }
    }
}
