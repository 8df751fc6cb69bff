/*
 * One function object that serves three roles, chosen by kind. Kind 0 builds a full-size
 * PreviewView from a Context and binds the stored controller. Kind 1 binds the controller on an
 * existing PreviewView. Kind 2 writes a Boolean into a ToggleState held in controller.
 * ScanScreenContent passes kinds 0 and 1, built on the same scanner, together to one call.
 */
package app.scan

import android.content.Context
import android.view.ViewGroup
import androidx.camera.view.CameraController
import androidx.camera.view.PreviewView
import app.state.ToggleState

class PreviewViewFactory : (Any?) -> Any? {
    val kind: Int
    /**
     * Typed Any? so it can hold a CameraController for kinds 0 and 1 or a ToggleState for kind 2;
     * invoke casts it to match.
     */
    var controller: Any? = null

    /**
     * Factory creating the CameraX [PreviewView] and binding it to the [CameraController].
     */
    constructor(controller: CameraController?, kind: Int) {
        this.kind = kind
        this.controller = controller
    }

    /**
     * Sets the flag of the [ToggleState] that is assigned to [controller] later.
     */
    constructor() {
        kind = 2
    }

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val context = p1 as Context
                return PreviewView(context, null).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    scaleType = PreviewView.ScaleType.FILL_CENTER
                    implementationMode = PreviewView.ImplementationMode.PERFORMANCE
                    controller = this@PreviewViewFactory.controller as CameraController?
                }
            }

            1 -> {
                val preview = p1 as PreviewView
                preview.controller = controller as CameraController?
                return Unit
            }

            else -> {
                // With the no-argument constructor, controller stays null until assigned, so the
                // let block is skipped and the call only returns Unit.
                val enable = p1 as Boolean
                (controller as ToggleState?)?.let {
                    it.enabled = enable
                }
                return Unit
            }
        }
    }
}
