package app.units

/** Which drawings a draw scope keeps. */
open class CacheStrategy

/** Makes a draw scope's caches. */
open class CacheFactory
