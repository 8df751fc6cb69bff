package app.graphics.container

import android.content.Context
import android.widget.FrameLayout

/** Holds the views of the layers drawn without render nodes. */
interface LayerContainer

/** The container view added to a host view for its fallback layers. */
class LayerContainerView(context: Context) : FrameLayout(context), LayerContainer
