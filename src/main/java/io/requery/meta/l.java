package io.requery.meta;

import io.requery.query.Condition;

import java.util.Collection;

// requery's QueryAttribute under the name the metamodels use: what b_2.K() builds (io.requery.meta.QueryAttribute);
// RequeryDatabase's conditions: a in, b eq.
public interface l<T, V> extends QueryAttribute<T, V> {
    default Condition<?, ?> a(Collection<V> values) {
        return in(values);
    }

    default Condition<?, ?> b(V value) {
        return eq(value);
    }
}
