package net.zalmevex.ui.android

import android.content.Context
import android.util.AttributeSet
import android.widget.ViewFlipper

/** The flipper of the step-by-step screens: one child per step, the current one shown. */
class ZalmevexViewFlipper(context: Context, attrs: AttributeSet?) : ViewFlipper(context, attrs)
