package io.requery.g.a;

import io.requery.util.function.Supplier;

// requery's Supplier under the name the metamodels use: hands on to io.requery.util.function.Supplier.
public interface c_2<T> extends Supplier<T> {
}
