package io.requery.d;

import io.requery.proxy.Property;

// requery's Property under the name the metamodels use: hands on to io.requery.proxy.Property.
public interface v<E, V> extends Property<E, V> {
}
