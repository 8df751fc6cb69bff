package io.requery.e;

import io.requery.query.Scalar;

// requery's Scalar under the name RequeryDatabase uses: b value.
public class ag<E> {
    private final Scalar<E> scalar;

    public ag(Scalar<E> scalar) {
        this.scalar = scalar;
    }

    public E b() {
        return scalar.value();
    }
}
