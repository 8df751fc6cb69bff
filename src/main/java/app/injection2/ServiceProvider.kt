/*
 * Builds an OkHttpClient for the graph from two providers. The scoped one must yield the
 * HttpLoggingInterceptor added to the client, and the other must yield an AppInfo; each get()
 * creates a new client.
 */
package app.injection2

import appsetup.AppInfo
import app.di3.ScopedProvider
import javax.inject.Provider
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

/**
 * The graph's provider of the OkHttpClient (kind 1).
 */
public class ServiceProvider: ScopedProvider<Any?> {

    private val kind: Int
    private val scopedDependency: ScopedProvider<*>
    private val dependency: Provider<*>

    public constructor(scopedDependency: ScopedProvider<*>, dependency: Provider<*>) {
        this.kind = 1
        this.scopedDependency = scopedDependency
        this.dependency = dependency
    }


    public override fun get():Any? {
        when(kind) {
            else -> {
                val interceptor = scopedDependency.get() as HttpLoggingInterceptor
                val appInfo = dependency.get() as AppInfo
                val builder = OkHttpClient.Builder().addInterceptor(interceptor)
                val unit = TimeUnit.SECONDS
                // Connect, read and write timeouts are each 30 seconds, in place of OkHttp's
                // 10-second defaults.
                builder.connectTimeout(30L, unit)
                builder.readTimeout(30L, unit)
                builder.writeTimeout(30L, unit)
                return builder.build()
            }
        }
    }
}
