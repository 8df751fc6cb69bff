package k8

/** Firebase's component provider under its R8 name. */
typealias b_2 = com.google.firebase.inject.Provider<Any?>
