/*
 * Setters each return this, so an attribute's description chains in one expression, and K() ends
 * the chain by wrapping the builder in Built. The a overloads are chosen by argument type: a
 * Property, a property name, a nullable flag or a Converter.
 */
package io.requery.meta;

import io.requery.Converter;
import io.requery.proxy.Property;

// requery's AttributeBuilder under the name the metamodels use: each step hands on to io.requery.meta.AttributeBuilder.
@SuppressWarnings({"unchecked", "rawtypes"})
public class b_2<T, V> extends AttributeBuilder<T, V> {

    public b_2(String name, Class type) {
        super(name, type);
    }

    public b_2<T, V> a(Property property) {
        setProperty(property);
        return this;
    }

    public b_2<T, V> a(String propertyName) {
        setPropertyName(propertyName);
        return this;
    }

    // b sets the builder-side property, which is separate from the one a(Property) sets.
    public b_2<T, V> b(Property builderProperty) {
        setBuilderProperty(builderProperty);
        return this;
    }

    public b_2<T, V> a(boolean nullable) {
        setNullable(nullable);
        return this;
    }

    public b_2<T, V> a(Converter converter) {
        setConverter(converter);
        return this;
    }

    public b_2<T, V> H() {
        setKey(true);
        return this;
    }

    public b_2<T, V> J() {
        setGenerated(false);
        return this;
    }

    public b_2<T, V> G() {
        setLazy(false);
        return this;
    }

    public b_2<T, V> I() {
        setUnique(false);
        return this;
    }

    public <X, Y> QueryAttribute<X, Y> K() {
        return new Built(this);
    }

    /** The finished attribute: requery's own immutable attribute. */
    static final class Built<X, Y> extends ImmutableAttribute<X, Y> {
        Built(AttributeBuilder<X, Y> builder) {
            super(builder);
        }
    }
}
