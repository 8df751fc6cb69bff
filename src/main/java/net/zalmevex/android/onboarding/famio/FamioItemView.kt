/*
 * Shows one onboarding list row: an icon and a description whose text and colour reflect a
 * selected flag. The constructor inflates the row layout into itself and, when XML attributes are
 * given, applies the description and selection state once. After that, callers change the text
 * with setDescription and the colour with setSelectedItem.
 */
package net.zalmevex.android.onboarding.famio

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import graphics.ColorHelper
import common.ItemStyleable
import net.zalmevex.android.R

/**
 * The style attribute is always passed as 0, so only attributes set directly in XML are applied.
 */
class FamioItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs, 0) {

    @JvmField
    val descriptionView: TextView?

    init {
        // Attaching to this view with true makes the layout's children direct children of this
        // ConstraintLayout, so the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.onboarding_famio_item, this, true)
        val icon = findViewById<AppCompatImageView>(R.id.icon)
        val checkMark = findViewById<AppCompatImageView>(R.id.check_mark)

        descriptionView = findViewById(R.id.descriptionView)

        if (attrs != null) {
            val a = context.obtainStyledAttributes(
                attrs,
                ItemStyleable.attributes, 0, 0)
            // Index 0 of ItemStyleable.attributes is read as the description text and index 1 as
            // the selected flag, which defaults to false when absent.
            val description: CharSequence? = a.getText(0)
            val isSelected: Boolean = a.getBoolean(1, false)
            icon?.setImageResource(if (isSelected) R.drawable.ic_drawer_circle_2_selected else R.drawable.ic_drawer_circle_2_unselected)
            descriptionView?.setText(description)
            val textColor =
                ColorHelper.getColor(context, if (isSelected) R.color.black else R.color.graySeconderyDarker)
            descriptionView?.setTextColor(textColor)
            // TypedArray instances are pooled by the framework and must be recycled once their
            // values have been read.
            a.recycle()
        }
    }

    fun setDescription(@StringRes descriptionRes: Int) {
        descriptionView?.setText(descriptionRes)
    }

    /**
     * Only the text colour changes here; the icon keeps the drawable chosen at inflation.
     */
    fun setSelectedItem(isSelected: Boolean) {
        val textColor =
            ColorHelper.getColor(context, if (isSelected) R.color.black else R.color.graySeconderyDarker)
        descriptionView?.setTextColor(textColor)
    }
}
