package io.requery.meta;

// requery's QueryAttribute under the name the metamodels use: what b_2.K() builds (io.requery.meta.QueryAttribute).
public interface l<T, V> extends QueryAttribute<T, V> {
}
