// Parked (not compiled; its include file leaves it out): the first-commit lines of the kinds
// that wait for classes not in the tree yet, moved here verbatim from the file named below.
// They go back in place once those classes exist.
// lines 9-9 of dialog/CallbackLambda.kt
import deleteaccount.ConfirmationResult
// lines 10-10 of dialog/CallbackLambda.kt
import draw.ContentDrawScope
// lines 11-11 of dialog/CallbackLambda.kt
import functions.JoinGroupAction
// lines 12-12 of dialog/CallbackLambda.kt
import handles.CancelableHandle
// lines 13-13 of dialog/CallbackLambda.kt
import handles.CancelableHandleImpl
// lines 23-23 of dialog/CallbackLambda.kt
import app.onboarding3.OnboardingActivityCallable
// lines 30-30 of dialog/CallbackLambda.kt
import state.LifecycleStateFlow
// lines 32-32 of dialog/CallbackLambda.kt
import kotlin.jvm.internal.X_2
// lines 51-55 of dialog/CallbackLambda.kt
            2 -> {
                (receiver as AccountManager2).apiClient.resetCredentials()
                // Branches with side effects return Unit so the result stays non-null Any.
                Unit
            }
// lines 56-61 of dialog/CallbackLambda.kt
            3 -> {
                (receiver as FunctionInvoker).invoke(
                    ConfirmationResult(p0 as Boolean)
                )
                Unit
            }
// lines 75-90 of dialog/CallbackLambda.kt
            6 -> {
                val projection = p0 as KTypeProjection
                // Null variance marks a star projection.
                if (projection.variance == null) {
                    "*"
                } else {
                    val type = projection.type
                    val typeString = (type as? X_2)?.a(true) ?: projection.type.toString()
                    when (projection.variance) {
                        KVariance.INVARIANT -> typeString
                        KVariance.IN -> "in $typeString"
                        KVariance.OUT -> "out $typeString"
                        null -> throw NoWhenBranchMatchedException()
                    }
                }
            }
// lines 119-126 of dialog/CallbackLambda.kt
            10 -> {
                val scope = p0 as ContentDrawScope
                // Content is drawn only while the flow holds true; a non-Boolean value throws.
                if ((receiver as LifecycleStateFlow).getValue() as Boolean) {
                    scope.drawContent()
                }
                Unit
            }
// lines 127-131 of dialog/CallbackLambda.kt
            11 -> {
                Logger2.log("[FO] onFailedToShow: " + (p0 as String))
                (receiver as OnboardingActivityCallable).invoke()
                Unit
            }
// lines 136-145 of dialog/CallbackLambda.kt
            13 -> {
                if ((p0 as JoinGroupAction).isSuccess()) {
                    // The handle may be null; it is cancelled only after a successful join.
                    val handle = receiver as CancelableHandle?
                    if (handle != null) {
                        (handle as CancelableHandleImpl).cancel()
                    }
                }
                Unit
            }
