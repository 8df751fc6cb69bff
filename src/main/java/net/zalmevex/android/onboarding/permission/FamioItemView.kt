/*
 * Shows a checkbox icon beside a text label. The XML flag rightIcon picks the checked or unchecked
 * image and a white or dimmed text colour. Afterwards, callers change the label text and its
 * colour through the two setters.
 */
package net.zalmevex.android.onboarding.permission

import compat.ColorCompat
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import net.zalmevex.android.R

class FamioItemView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {

    /**
     * Set once at construction and null if the layout has no description view, so every use goes
     * through a safe call.
     */
    val descriptionView: TextView?

    init {
        // attachToRoot is true, so the layout's views become children of this view and can be
        // found right away.
        LayoutInflater.from(context).inflate(R.layout.view_famio_item, this, true)
        val iconView = findViewById<AppCompatImageView>(R.id.myImage)
        val rightImage = findViewById<AppCompatImageView>(R.id.rightImage)
        descriptionView = findViewById(R.id.description)

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FamioItem, 0, 0)
            val text = typedArray.getText(R.styleable.FamioItem_name)
            val rightIcon = typedArray.getBoolean(R.styleable.FamioItem_rightIcon, false)
            iconView?.setImageResource(
                if (rightIcon) R.drawable.ic_checkbox_selected else R.drawable.ic_checkbox_unselected
            )
            descriptionView?.text = text

            val selectedColor = ColorCompat.getColor(
                context,
                if (rightIcon) R.color.white else R.color.whiteDisabled
            )
            descriptionView?.setTextColor(selectedColor)
            typedArray.recycle()
        }
    }

    /**
     * Takes a string resource id, not literal text.
     */
    fun setDescription(text: Int) {
        descriptionView?.setText(text)
    }

    /**
     * Only the text colour changes; the checkbox image set from XML stays as it was.
     */
    fun setSelectedItem(isSelectedItem: Boolean) {
        val selectedColor = ColorCompat.getColor(
            context,
            if (isSelectedItem) R.color.white else R.color.whiteDisabled
        )
        descriptionView?.setTextColor(selectedColor)
    }
}
