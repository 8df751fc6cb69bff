package io.requery.meta;

import io.requery.proxy.EntityProxy;
import io.requery.query.Expression;
import io.requery.query.ExpressionType;
import io.requery.util.function.Function;
import io.requery.util.function.Supplier;

import java.util.Set;

// requery's Type under the name the metamodels use: hands on to the type io.requery.meta.TypeBuilder built.
public class n<T> implements Type<T> {
    private final Type<T> type;

    n(Type<T> type) {
        this.type = type;
    }

    @Override
    public String getName() {
        return type.getName();
    }

    @Override
    public Class<T> getClassType() {
        return type.getClassType();
    }

    @Override
    public ExpressionType getExpressionType() {
        return type.getExpressionType();
    }

    @Override
    public Expression<T> getInnerExpression() {
        return type.getInnerExpression();
    }

    @Override
    public Class<?> getBaseType() {
        return type.getBaseType();
    }

    @Override
    public boolean isBuildable() {
        return type.isBuildable();
    }

    @Override
    public boolean isCacheable() {
        return type.isCacheable();
    }

    @Override
    public boolean isImmutable() {
        return type.isImmutable();
    }

    @Override
    public boolean isReadOnly() {
        return type.isReadOnly();
    }

    @Override
    public boolean isStateless() {
        return type.isStateless();
    }

    @Override
    public boolean isView() {
        return type.isView();
    }

    @Override
    public <B> Supplier<B> getBuilderFactory() {
        return type.getBuilderFactory();
    }

    @Override
    public <B> Function<B, T> getBuildFunction() {
        return type.getBuildFunction();
    }

    @Override
    public Set<Attribute<T, ?>> getAttributes() {
        return type.getAttributes();
    }

    @Override
    public Set<Attribute<T, ?>> getKeyAttributes() {
        return type.getKeyAttributes();
    }

    @Override
    public Attribute<T, ?> getSingleKeyAttribute() {
        return type.getSingleKeyAttribute();
    }

    @Override
    public Set<QueryExpression<?>> getQueryExpressions() {
        return type.getQueryExpressions();
    }

    @Override
    public Supplier<T> getFactory() {
        return type.getFactory();
    }

    @Override
    public Function<T, EntityProxy<T>> getProxyProvider() {
        return type.getProxyProvider();
    }

    @Override
    public String[] getTableCreateAttributes() {
        return type.getTableCreateAttributes();
    }

    @Override
    public String[] getTableUniqueIndexes() {
        return type.getTableUniqueIndexes();
    }

    @Override
    public boolean equals(Object obj) {
        return type.equals(obj);
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }

    @Override
    public String toString() {
        return type.toString();
    }
}
