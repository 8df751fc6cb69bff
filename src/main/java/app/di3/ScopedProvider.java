package app.di3;

import app.provider.Provider;

/**
 * Marker type. asScoped wraps any implementation that is not already a LazyScopedProvider.
 */
public interface ScopedProvider extends Provider {
}
