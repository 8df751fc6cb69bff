package na;

import javax.inject.Provider;

/** Dagger's DoubleCheck under the name R8 gave it: a(provider) is the provider's value, made once on the first get(). */
public final class b_2<T> implements dagger.Lazy<T> {
    private final dagger.Lazy<T> lazy;

    private b_2(Provider<T> provider) {
        this.lazy = dagger.internal.DoubleCheck.lazy(provider);
    }

    @Override
    public T get() {
        return lazy.get();
    }

    @SuppressWarnings("unchecked")
    public static <T> dagger.Lazy<T> a(Provider<? extends T> provider) {
        if (provider instanceof dagger.Lazy) {
            return (dagger.Lazy<T>) provider;
        }
        return new b_2<>((Provider<T>) provider);
    }
}
