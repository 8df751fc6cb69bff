package app.paging

/** The album slider's opening page (the one its shared-element transition lands on). */
class PageArgs(@JvmField val startPosition: Int)
