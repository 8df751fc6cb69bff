package com.google.firebase.storage;

/**
 * A value held for one of the app's callbacks, by kind; kind 4: the group screen, which its
 * badge code reads back from b.
 */
public final class d_2 {
    public final Object b;
    public final int kind;

    public d_2(Object b, int kind) {
        this.b = b;
        this.kind = kind;
    }
}
