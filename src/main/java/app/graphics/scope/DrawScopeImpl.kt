package app.graphics.scope

import app.graphics.CacheConfig
import app.units.CacheFactory
import app.units.CacheStrategy

/** A draw scope and the parameters its drawing uses. */
class DrawScopeImpl {
    class DrawParams {
        var cacheStrategy: CacheStrategy = CacheStrategy()
        var cacheFactory: CacheFactory = CacheFactory()
        var maxSize: Long = 0L
        var cacheConfig: CacheConfig = CacheConfig()
    }

    val drawParams: DrawParams = DrawParams()
}
