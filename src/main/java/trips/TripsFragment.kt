package trips

import androidx.fragment.app.Fragment

/** The trips screen; its host is told when it is done (ActionDispatcher kind 11). */
open class TripsFragment : Fragment()
