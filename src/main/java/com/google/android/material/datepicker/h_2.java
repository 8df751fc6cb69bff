package com.google.android.material.datepicker;

/**
 * A click target holding one action under its R8 name: the group details' remove-member button
 * (b is the GroupDetailsAction2 that ClickDispatcher kind 23 calls).
 */
public final class h_2 {
    public final Object b;
    public final int kind;

    public h_2(Object b, int kind) {
        this.b = b;
        this.kind = kind;
    }
}
