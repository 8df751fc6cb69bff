package q4

/** How an identity was set (the first load, or a change). */
enum class e_2 { Initialized, Updated }
