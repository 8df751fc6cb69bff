/*
 * Hands the TextView to B0_2 and keeps it as a typed TextView property.
 */
package app.logviewer

import android.widget.TextView
import androidx.recyclerview.widget.B0_2

class TextViewHolder(
    val textView: TextView,
) : B0_2(textView)
