package l8

/** An installation auth token under its R8 name (a: the token). */
class a_2(@JvmField val a: String)
