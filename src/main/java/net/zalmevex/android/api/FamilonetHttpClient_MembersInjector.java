/*
 * Dagger members injector that fills the okHttpClient field of a FamilonetHttpClient.
 * injectMembers asks the provider for a client on each call and hands it to the static
 * injectOkHttpClient. Callers can also use that static method directly with a client they already
 * have.
 */
package net.zalmevex.android.api;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class FamilonetHttpClient_MembersInjector implements MembersInjector<FamilonetHttpClient> {
    private final Provider<OkHttpClient> okHttpClientProvider;

    public FamilonetHttpClient_MembersInjector(Provider<OkHttpClient> provider) {
        this.okHttpClientProvider = provider;
    }

    public static MembersInjector<FamilonetHttpClient> create(Provider<OkHttpClient> provider) {
        return new FamilonetHttpClient_MembersInjector(provider);
    }

    public static void injectOkHttpClient(FamilonetHttpClient familonetHttpClient, OkHttpClient okHttpClient) {
        // Assigns the field directly, so okHttpClient must stay non-private and visible within
        // this package.
        familonetHttpClient.okHttpClient = okHttpClient;
    }

    @Override
    public void injectMembers(FamilonetHttpClient familonetHttpClient) {
        injectOkHttpClient(familonetHttpClient, this.okHttpClientProvider.get());
    }
}
