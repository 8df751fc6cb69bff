package io.requery.d;

import io.requery.proxy.IntProperty;

// requery's IntProperty under the name the metamodels use: hands on to io.requery.proxy.IntProperty.
public interface m<E> extends IntProperty<E> {
}
