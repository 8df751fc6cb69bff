package net.zalmevex.api;

import a.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class FamilonetHttpClient_MembersInjector implements MembersInjector<FamilonetHttpClient> {
    private final Provider<OkHttpClient> okHttpClientProvider;

    public FamilonetHttpClient_MembersInjector(Provider<OkHttpClient> okHttpClientProvider) {
        // The assert runs only with assertions enabled; otherwise a null provider surfaces at the
        // first injectMembers call.
        assert okHttpClientProvider != null;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public final void injectMembers(FamilonetHttpClient instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // A fresh get() on each call, so whether clients share one OkHttpClient depends on the
        // provider.
        instance.okHttpClient = okHttpClientProvider.get();
    }

    public static MembersInjector<FamilonetHttpClient> create(
            Provider<OkHttpClient> okHttpClientProvider) {
        return new FamilonetHttpClient_MembersInjector(okHttpClientProvider);
    }
}
