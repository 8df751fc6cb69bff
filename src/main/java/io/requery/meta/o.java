package io.requery.meta;

import io.requery.util.function.Function;
import io.requery.util.function.Supplier;

// requery's TypeBuilder under the name the metamodels use: each step hands on to io.requery.meta.TypeBuilder.
@SuppressWarnings({"unchecked", "rawtypes"})
public class o<T> extends TypeBuilder<T> {

    public o(Class<T> type, String name) {
        super(type, name);
    }

    public o<T> a(Class<? super T> baseType) {
        setBaseType(baseType);
        return this;
    }

    public o<T> q() {
        setCacheable(true);
        return this;
    }

    public o<T> r() {
        setImmutable(true);
        return this;
    }

    public o<T> s() {
        setReadOnly(false);
        return this;
    }

    public o<T> t() {
        setStateless(false);
        return this;
    }

    public o<T> a(Supplier builderFactory) {
        setBuilderFactory(builderFactory);
        return this;
    }

    public o<T> b(Function builderFunction) {
        setBuilderFunction(builderFunction);
        return this;
    }

    public o<T> a(Function proxyProvider) {
        setProxyProvider(proxyProvider);
        return this;
    }

    public o<T> a(Attribute<T, ?> attribute) {
        addAttribute(attribute);
        return this;
    }

    public Type<T> u() {
        return build();
    }
}
