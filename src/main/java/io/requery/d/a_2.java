package io.requery.d;

import io.requery.proxy.BooleanProperty;

// requery's BooleanProperty under the name the metamodels use: hands on to io.requery.proxy.BooleanProperty.
public interface a_2<E> extends BooleanProperty<E> {
}
