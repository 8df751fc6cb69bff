package intro

/** The intro pager's adapter under the name the intro screen imports. */
typealias IntroPagerAdapter = intro.listeners.IntroPagerAdapter
