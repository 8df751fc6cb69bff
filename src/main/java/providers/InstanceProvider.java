package providers;

import javax.inject.Provider;

/**
 * A provider of one dependency of the app's graph. Every provider of the graph is one, the scoped
 * ones included.
 */
public interface InstanceProvider<T> extends Provider<T> {
}
