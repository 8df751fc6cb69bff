package na;

import javax.inject.Provider;

/** Dagger's DoubleCheck under the name R8 gave it: a(provider) is the provider's value, made once on the first get(). */
public final class b_2<T> implements ma.a_2<T> {
    private final dagger.Lazy<T> lazy;

    private b_2(Provider<T> provider) {
        this.lazy = dagger.internal.DoubleCheck.lazy(provider);
    }

    @Override
    public T get() {
        return lazy.get();
    }

    @SuppressWarnings("unchecked")
    public static <T> ma.a_2<T> a(Provider<? extends T> provider) {
        if (provider instanceof ma.a_2) {
            return (ma.a_2<T>) provider;
        }
        return new b_2<>((Provider<T>) provider);
    }
}
