package intro.listeners

/** The intro pager's adapter and page under the names its page listener uses. */
typealias IntroViewPagerAdapter = IntroPagerAdapter

typealias BaseSlideIntroFragment = IntroPageFragment
