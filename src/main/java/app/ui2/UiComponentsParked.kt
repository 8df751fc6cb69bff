// Parked (not compiled; its include file leaves it out): first-commit lines of UiComponents that
// are library bodies inlined under R8 or invented names, moved here verbatim from the file named
// below: Ktor's writer (the byte channel, its coroutine launch and completion; io.ktor.utils.io
// m/n_2/u_2/w_2, coroutines.Dispatcher/Launcher), ConstraintLayout-compose's inline expansion
// twice (constraints.ConstraintLayoutScope/ConstraintMeasurer, measure.LayoutComposable/MeasureRules,
// measuring.MeasurerSemantics, semantics.Semantics: its measurer and measure policy are internal
// to the library), CameraX's CameraController.setCameraSelector (the provider's unbind and the
// restart, camerarestore.SelectorRestore: private to the library), the slide-in transition
// (animation.EnterAnimation/Slide/TransitionData, offsets.OffsetProvider, slides.SlideOffset), the
// box scope instance (internal to Compose) and ColorFilter.tint's platform filter
// (graphics.BlendColorFilter/BlendFilterFactory). None of these names is in the tree;
// UiComponents calls the libraries' own APIs in their place (writer, ConstraintLayout through
// Misc.constraintLayout, cameraSelector, slideInVertically, the box scope's align, ColorFilter.tint).
// lines 7-7 of app/ui2/UiComponents.kt
import android.graphics.PorterDuffColorFilter
// lines 24-26 of app/ui2/UiComponents.kt
import animation.EnterAnimation
import animation.Slide
import animation.TransitionData
// lines 36-36 of app/ui2/UiComponents.kt
import camerarestore.SelectorRestore
// lines 39-40 of app/ui2/UiComponents.kt
import constraints.ConstraintLayoutScope
import constraints.ConstraintMeasurer
// lines 42-43 of app/ui2/UiComponents.kt
import coroutines.Dispatcher
import coroutines.Launcher
// lines 51-52 of app/ui2/UiComponents.kt
import graphics.BlendColorFilter
import graphics.BlendFilterFactory
// lines 57-60 of app/ui2/UiComponents.kt
import io.ktor.utils.io.m
import io.ktor.utils.io.n_2
import io.ktor.utils.io.u_2
import io.ktor.utils.io.w_2
// lines 90-92 of app/ui2/UiComponents.kt
import measure.LayoutComposable
import measure.MeasureRules
import measuring.MeasurerSemantics
// lines 96-96 of app/ui2/UiComponents.kt
import offsets.OffsetProvider
// lines 126-126 of app/ui2/UiComponents.kt
import semantics.Semantics
// lines 128-128 of app/ui2/UiComponents.kt
import slides.SlideOffset
// lines 307-313 of app/ui2/UiComponents.kt
            val channel = n_2(autoFlush, io.ktor.utils.io.internal.g_2.c, 8)
            // The Dispatcher is looked up in the scope's own context and may be null. A null is
            // passed on as is.
            val dispatcher = this.coroutineContext[Dispatcher.key] as Dispatcher?
            val job = Launcher.launch(this, coroutineContext, w_2(channel, block, dispatcher, null), 2)
            job.invokeOnCompletion(m(channel, 2))
            return u_2(job, channel)
// lines 854-854 of app/ui2/UiComponents.kt
            val boxScope = androidx.compose.foundation.layout.a_2.a
// lines 889-891 of app/ui2/UiComponents.kt
            val offsetProvider = OffsetProvider(25)
            val slideOffset = SlideOffset(3, offsetProvider)
            val enter = EnterAnimation(TransitionData(null, Slide(slideOffset, tween), null, null, null, 61))
// lines 934-970 of app/ui2/UiComponents.kt
            composer.startReplaceableGroup(-270267587)
            composer.startReplaceableGroup(-3687241)
            // The measurer, scope and state slots share one group key and are told apart only by
            // their order.
            var measurerValue = composer.rememberedValue()
            val empty = EmptyValue.instance
            if (measurerValue === empty) {
                measurerValue = ConstraintMeasurer()
                composer.updateRememberedValue(measurerValue)
            }
            composer.endGroup(false)
            val measurer = measurerValue as ConstraintMeasurer
            composer.startReplaceableGroup(-3687241)
            var scopeValue = composer.rememberedValue()
            if (scopeValue === empty) {
                scopeValue = ConstraintLayoutScope()
                composer.updateRememberedValue(scopeValue)
            }
            composer.endGroup(false)
            val layoutScope = scopeValue as ConstraintLayoutScope
            composer.startReplaceableGroup(-3687241)
            var stateValue = composer.rememberedValue()
            if (stateValue === empty) {
                stateValue = Effects.mutableStateOf(false, Marker.equalityPolicy)
                composer.updateRememberedValue(stateValue)
            }
            composer.endGroup(false)
            val pair = Misc.constraintMeasurePolicy(layoutScope, stateValue as MutableState<Any?>, measurer, composer)
            val measurePolicy = pair.first as MeasureRules
            val onHelpersChanged = pair.second as Function0<Unit>
            LayoutComposable.layout(
                Semantics.semantics(modifier, false, MeasurerSemantics(measurer, 1)),
                ComposableLambdas.composableLambda(
                    composer, ConstraintContent(layoutScope, onHelpersChanged, uiState, onEvent, changed, changed, composer, 2)
                ),
                measurePolicy, composer, 48
            )
// lines 1309-1320 of app/ui2/UiComponents.kt
                    val previous = newController.cameraSelector
                    // The selector is swapped only when it differs. If a camera provider already
                    // exists, everything is unbound and the camera restarts with a restore holding
                    // the previous selector.
                    if (previous !== back) {
                        newController.cameraSelector = back
                        val provider = newController.cameraProvider
                        if (provider != null) {
                            provider.unbindAll()
                            newController.startCamera(SelectorRestore(16, controllerValue, previous))
                        }
                    }
// lines 1372-1407 of app/ui2/UiComponents.kt
                composer.startReplaceableGroup(-270267587)
                composer.startReplaceableGroup(-3687241)
                var measurerValue = composer.rememberedValue()
                if (measurerValue === empty) {
                    measurerValue = ConstraintMeasurer()
                    composer.updateRememberedValue(measurerValue)
                }
                composer.endGroup(false)
                val measurer = measurerValue as ConstraintMeasurer
                composer.startReplaceableGroup(-3687241)
                var layoutScopeValue = composer.rememberedValue()
                if (layoutScopeValue === empty) {
                    layoutScopeValue = ConstraintLayoutScope()
                    composer.updateRememberedValue(layoutScopeValue)
                }
                composer.endGroup(false)
                val layoutScope = layoutScopeValue as ConstraintLayoutScope
                composer.startReplaceableGroup(-3687241)
                var layoutStateValue = composer.rememberedValue()
                if (layoutStateValue === empty) {
                    layoutStateValue = Effects.mutableStateOf(false, policy)
                    composer.updateRememberedValue(layoutStateValue)
                }
                composer.endGroup(false)
                val pair = Misc.constraintMeasurePolicy(layoutScope, layoutStateValue as MutableState<Any?>, measurer, composer)
                val measurePolicy = pair.first as MeasureRules
                val onHelpersChanged = pair.second as Function0<Unit>
                LayoutComposable.layout(
                    Semantics.semantics(fill, false, MeasurerSemantics(measurer, 5)),
                    ComposableLambdas.composableLambda(
                        composer,
                        ScannerLayout(layoutScope, onHelpersChanged, overlayColor, onClose, dirty, onEnterCode, controller, torchEnabled, dialogVisible)
                    ),
                    measurePolicy, composer, 48
                )
                composer.endGroup(false)
// lines 1543-1547 of app/ui2/UiComponents.kt
                    BlendColorFilter(
                        accent, 5,
                        if (Build.VERSION.SDK_INT >= 29) BlendFilterFactory.instance.create(accent, 5)
                        else PorterDuffColorFilter(Colors.toArgb(accent), Colors.toPorterDuffMode(5))
                    ),
