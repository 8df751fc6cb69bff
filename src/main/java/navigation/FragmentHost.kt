package navigation

/** An activity told when the fragment it hosts is done. */
interface FragmentHost {
    fun onFragmentDone()
}
