/*
 * Draws the scanner body from a Composer and an Int of change bits, and skips all drawing when the
 * check on those bits and composer.x() passes. Otherwise it takes nine references from the
 * constraint scope. It emits the preview, frame, four boxes, toggle row, hint and button in that
 * order, each with a modifier from p_2.a built from its reference and constraint lambda. flashOn
 * chooses the frame tint and the hint alpha. Bits of flags are forwarded to ActionItem and
 * AppUtils.button.
 */
package app.scan

import androidx.compose.ui.Modifier
import C1.p_2
import J0.N_2
import J0.m
import android.graphics.PorterDuffColorFilter
import android.os.Build
import androidx.camera.view.CameraController
import app.camera.CameraStateToggle
import app.constraints.FrameConstraints
import app.theme.ThemeColors
import app.ui2.ActionItem
import app.util2.AppUtils
import ui.compose.I0_2
import androidx.compose.material3.Typography
import ui.compose.M0_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composer
import q0.G
import q0.L
import q0.Q
import q0.a0
import q0.f
import q0.k
import q0.p
import q0.x
import C1.b
import C1.c
import C1.d
import app.util2.button
import ui.compose.h
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.style.TextAlign

/**
 * Content of the scanner's constraint layout: camera preview, tinted frame, four background boxes
 * placed around the frame, toggle row, hint text and bottom button.
 */
class ScanScreenContent(
    val constraintScope: ConstraintLayoutScope,
    val onCancel: () -> Unit,
    val backgroundColor: Long,
    val onSelect: () -> Unit,
    val flags: Int,
    val onAction: () -> Unit,
    val scanner: CameraController?,
    val flashOn: MutableState<Any?>,
    val enabled: MutableState<Any?>,
) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        // (p2 and 0xb) xor 2 is zero only when the masked bits equal exactly 2. For p2 = 2, 2 xor
        // 2 = 0, so composer.x() decides whether composer.L() runs instead of drawing. For p2 = 3
        // the result is 1, so the content always draws. p1 must be a Composer and p2 a Number, or
        // the casts throw.
        if ((((p2 as Number).toInt() and 0xb) xor 2) == 0 && composer.x()) {
            composer.L()
        } else {
            val scope = constraintScope
            scope.d()
            composer.Q(1180009491)
            val refs = scope.c().b as ConstraintLayoutScope
            val frameRef = refs.b()
            val previewRef = refs.b()
            val toggleRef = refs.b()
            val buttonRef = refs.b()
            val firstMaskRef = refs.b()
            val secondMaskRef = refs.b()
            val thirdMaskRef = refs.b()
            val fourthMaskRef = refs.b()
            val hintRef = refs.b()
            val modifier = Modifier

            // The preview uses the shared startConstraints block. PreviewViewFactory kind 0
            // creates the view and kind 1 binds the controller, and both hold the same scanner.
            val previewModifier = p_2.a(
                androidx.compose.foundation.layout.c_2.c,
                previewRef,
                ConstraintBlock.startConstraints
            )
            androidx.compose.ui.viewinterop.a_2.b(
                PreviewViewFactory(scanner, 0),
                previewModifier,
                PreviewViewFactory(scanner, 1),
                composer,
                0
            )

            val frameModifier = p_2.a(
                androidx.compose.foundation.layout.c_2.h(modifier, 240f),
                frameRef,
                ConstraintBlock.endConstraints
            )
            val framePainter = Ha.l_2.n(2131231247, composer)
            val contentScale = androidx.compose.ui.layout.ContentScale.Fit
            // flashOn and enabled are typed Any? but must hold a non-null Boolean; the casts throw
            // on anything else.
            val active = flashOn.value as Boolean
            val filterHelper = m.a
            // Both tints are built the same way with the int 5: through filterHelper.a from API
            // level 29, and below that as a PorterDuffColorFilter from N_2.A(color) and N_2.D(5).
            // Only the colour differs: the theme accent when flashOn is true, otherwise the colour
            // from N_2.d on a fixed constant.
            val colorFilter = if (active) {
                val color = ThemeColors.accent
                J0.l_2(
                    color,
                    5,
                    if (Build.VERSION.SDK_INT >= 29) filterHelper.a(color, 5)
                    else PorterDuffColorFilter(N_2.A(color), N_2.D(5))
                )
            } else {
                val color = N_2.d(4278379959L)
                J0.l_2(
                    color,
                    5,
                    if (Build.VERSION.SDK_INT >= 29) filterHelper.a(color, 5)
                    else PorterDuffColorFilter(N_2.A(color), N_2.D(5))
                )
            }
            n5.f_2.f(framePainter, null, frameModifier, null, contentScale, 0.0f, colorFilter, composer, 24632, 40)

            composer.Q(1977769891)
            val firstMaskChanged = composer.f(frameRef)
            var firstMaskBlock = composer.G()
            val empty = q0.k_2.a
            // A new FrameConstraints is built and handed to composer.a0 only when
            // composer.f(frameRef) returns true or composer.G() returns the q0.k_2.a object.
            // Otherwise the earlier block is cast and reused. The other three boxes and the hint
            // repeat this pattern, each with its own kind.
            if (firstMaskChanged || firstMaskBlock === empty) {
                firstMaskBlock = FrameConstraints(frameRef, 13)
                composer.a0(firstMaskBlock)
            }
            val firstMaskConstraints = firstMaskBlock as Function1<*, *>
            composer.p(false)
            val firstMaskModifier = p_2.a(modifier, firstMaskRef, firstMaskConstraints)
            val shape = androidx.compose.ui.graphics.RectangleShape
            // All four boxes share backgroundColor and RectangleShape; only their reference and
            // constraint kind differ.
            val maskColor = backgroundColor
            c0.n_2.a(androidx.compose.foundation.a_2.b(firstMaskModifier, maskColor, shape), composer, 0)

            composer.Q(1977783401)
            val secondMaskChanged = composer.f(frameRef)
            var secondMaskBlock = composer.G()
            if (secondMaskChanged || secondMaskBlock === empty) {
                secondMaskBlock = FrameConstraints(frameRef, 14)
                composer.a0(secondMaskBlock)
            }
            val secondMaskConstraints = secondMaskBlock as Function1<*, *>
            composer.p(false)
            c0.n_2.a(
                androidx.compose.foundation.a_2.b(
                    p_2.a(modifier, secondMaskRef, secondMaskConstraints),
                    maskColor,
                    shape
                ),
                composer,
                0
            )

            composer.Q(1977797094)
            val thirdMaskChanged = composer.f(frameRef)
            var thirdMaskBlock = composer.G()
            if (thirdMaskChanged || thirdMaskBlock === empty) {
                thirdMaskBlock = FrameConstraints(frameRef, 15)
                composer.a0(thirdMaskBlock)
            }
            val thirdMaskConstraints = thirdMaskBlock as Function1<*, *>
            composer.p(false)
            c0.n_2.a(
                androidx.compose.foundation.a_2.b(
                    p_2.a(modifier, thirdMaskRef, thirdMaskConstraints),
                    maskColor,
                    shape
                ),
                composer,
                0
            )

            composer.Q(1977810594)
            val fourthMaskChanged = composer.f(frameRef)
            var fourthMaskBlock = composer.G()
            if (fourthMaskChanged || fourthMaskBlock === empty) {
                fourthMaskBlock = FrameConstraints(frameRef, 16)
                composer.a0(fourthMaskBlock)
            }
            val fourthMaskConstraints = fourthMaskBlock as Function1<*, *>
            composer.p(false)
            c0.n_2.a(
                androidx.compose.foundation.a_2.b(
                    p_2.a(modifier, fourthMaskRef, fourthMaskConstraints),
                    maskColor,
                    shape
                ),
                composer,
                0
            )

            val toggleModifier = p_2.a(
                androidx.compose.foundation.layout.c_2.n(androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)),
                toggleRef,
                ConstraintBlock.bottomConstraints
            )
            val enabledState = enabled
            // Reading enabledState.value here means a change to enabled recomposes this content.
            // The same state object also goes to CameraStateToggle.
            val isEnabled = enabledState.value as Boolean
            val toggle = CameraStateToggle(1, scanner, enabledState)
            val flagBits = flags
            // shl 9 and 0x1c00 move flags bits 1 to 3 (counting from 0) into bits 10 to 12. For
            // example, flags = 6 gives 3072, which passes the mask unchanged, while flags = 1
            // gives 512, which the mask turns to 0.
            ActionItem(toggleModifier, isEnabled, toggle, onSelect, composer, flagBits shl 9 and 0x1c00)

            // The hint is hidden with alpha rather than removed, so it keeps its space and the
            // layout does not shift when flashOn changes.
            val hintBase = androidx.compose.foundation.layout.c_2.o(modifier, 3f).alpha(
                if (flashOn.value as Boolean) 1.0f else 0.0f
            )
            composer.Q(1977842998)
            val hintChanged = composer.f(frameRef)
            var hintBlock = composer.G()
            if (hintChanged || hintBlock === empty) {
                hintBlock = FrameConstraints(frameRef, 12)
                composer.a0(hintBlock)
            }
            val hintConstraints = hintBlock as Function1<*, *>
            composer.p(false)
            val hintModifier = p_2.a(hintBase, hintRef, hintConstraints)
            val cameraHint = A5.b_2.v(2131887163, composer)
            val hintStyle = k1.O_2.a(
                (composer.k(M0_2.a) as Typography).h,
                0L,
                16.sp,
                null,
                null,
                0L,
                0L,
                null,
                16777213
            )
            I0_2.b(
                cameraHint, hintModifier, ThemeColors.accent, 0L, 0L, null, TextAlign.Center, 0L, 0, false, 0, 0,
                hintStyle, composer, 384, 0, 65016
            )

            // The button takes flags bits 4 to 6 instead: shl 12 and 0x70000 turn flags = 16 into
            // 65536, while flags = 6 gives 24576, which the mask turns to 0. The button uses the
            // shared centerConstraints block and calls onAction.
            AppUtils.button(
                p_2.a(androidx.compose.foundation.layout.c_2.c(modifier, 1.0f), buttonRef, ConstraintBlock.centerConstraints),
                A5.b_2.v(2131886410, composer),
                0L,
                null,
                false,
                onAction,
                composer,
                flagBits shl 12 and 0x70000,
                28
            )
            // This matches composer.Q(1180009491) before the references. Every composer.Q in this
            // method is balanced by a composer.p(false), so any new block opened with Q needs its
            // own closing call.
            composer.p(false)
        }
        return Unit
    }
}
