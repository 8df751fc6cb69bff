/*
 * Suspend-lambda body that, when run, launches a separate CameraAnimator coroutine in the captured
 * scope and returns Unit at once, without waiting for the animation. create copies the captured
 * scope, state, zoom and camera update into a new instance bound to the given continuation. invoke
 * runs create and then invokeSuspend, so each call starts from fresh state.
 */
package app.paywall2;

import kotlinx.coroutines.CoroutineScope;
import Lb.L_2;


import X8.h_2;

import coroutines3.c_2;

import vb.i_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CameraMoveCoroutine extends i_2 implements Function2 {
    public final h_2 $cameraUpdate;
    public final CoroutineScope $scope;
    public final PhoneEntryState $state;
    public final float $zoom;

    public CameraMoveCoroutine(CoroutineScope coroutineLauncher, PhoneEntryState phoneEntryState, float f, h_2 cameraMover, c_2 resumableContinuation) {
        super(2, resumableContinuation);
        this.$scope = coroutineLauncher;
        this.$state = phoneEntryState;
        this.$zoom = f;
        this.$cameraUpdate = cameraMover;
    }

    @Override
    public final c_2 create(Object object, c_2 resumableContinuation) {
        return new CameraMoveCoroutine(this.$scope, this.$state, this.$zoom, this.$cameraUpdate, resumableContinuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((CameraMoveCoroutine)this.create((CoroutineScope)object, (c_2)object2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        ub.a_2 coroutineSingletons = ub.a_2.COROUTINE_SUSPENDED;
        a5.m.x(object);
        CameraAnimator cameraAnimator = new CameraAnimator(this.$state, this.$zoom, this.$cameraUpdate, null);
        // The animator runs as its own coroutine in $scope, so its lifetime follows that scope
        // rather than this body, which has already finished.
        L_2.z(this.$scope, null, cameraAnimator, 3);
        return Unit.a;
    }
}
