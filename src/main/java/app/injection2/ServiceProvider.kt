package app.injection2

import app.account.ApiClientFactory
import appsetup.AppInfo
import app.di3.ScopedProvider
import javax.inject.Provider
import com.fasterxml.jackson.databind.ObjectMapper
import net.zalmevex.android.FamilonetApplication
import okhttp3.OkHttpClient
import okhttp3.internal.Util
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

/**
 * One class serves two providers. kind, fixed by which constructor ran, selects what get() builds.
 */
public class ServiceProvider: ScopedProvider<Any?> {

    private val kind: Int
    private val scopedDependency: ScopedProvider<*>
    private val dependency: Provider<*>

    /**
     * A scoped dependency first selects kind 1, the OkHttpClient branch. Callers must pass
     * arguments with these static types to reach it.
     */
    public constructor(scopedDependency: ScopedProvider<*>, dependency: Provider<*>) {
        this.kind = 1
        this.scopedDependency = scopedDependency
        this.dependency = dependency
    }

    /**
     * A plain Provider first selects kind 0, the ApiClientFactory branch.
     */
    public constructor(dependency: Provider<*>, scopedDependency: ScopedProvider<*>) {
        this.kind = 0
        this.dependency = dependency
        this.scopedDependency = scopedDependency
    }

    public override fun get():Any? {
        // Any kind other than 0 builds an OkHttpClient, and each call constructs a new one.
        when(kind) {
            0 -> {
                val application = dependency.get() as FamilonetApplication
                val mapper = scopedDependency.get()  as ObjectMapper
                return ApiClientFactory(application, mapper)
            }
            else -> {
                val interceptor = scopedDependency.get() as HttpLoggingInterceptor
                val appInfo = dependency.get() as AppInfo
                val builder = OkHttpClient.Builder()
                val unit = TimeUnit.SECONDS
                builder.v = Util.c(30L, unit)
                builder.w = Util.c(30L, unit)
                builder.x = Util.c(30L, unit)
                return OkHttpClient(builder)
            }
        }
    }
}
