/*
 * Marker interface that adds no members to InstanceProvider and types scoped providers.
 */
package app.di3;

import providers.InstanceProvider;

public interface ScopedProvider<T> extends InstanceProvider<T> {
}
