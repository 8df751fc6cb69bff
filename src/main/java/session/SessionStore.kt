package session

/** The signed-in session's store (the graph's sessionStoreProvider). */
typealias SessionStore = net.zalmevex.android.api.Familonet
