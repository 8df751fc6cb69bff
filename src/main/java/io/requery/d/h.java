package io.requery.d;

import io.requery.meta.Type;
import io.requery.proxy.EntityProxy;

// requery's EntityProxy under the name the metamodels use: hands on to io.requery.proxy.EntityProxy.
public class h<E> extends EntityProxy<E> {
    public h(E entity, Type<E> type) {
        super(entity, type);
    }
}
