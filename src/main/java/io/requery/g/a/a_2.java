package io.requery.g.a;

import io.requery.util.function.Function;

// requery's Function under the name the metamodels use: hands on to io.requery.util.function.Function.
public interface a_2<T, R> extends Function<T, R> {
}
