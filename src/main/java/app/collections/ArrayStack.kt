package app.collections

/** A growable list used as a stack, sized by the array it starts from (AppUtils.collectScrollCandidates). */
class ArrayStack<T>(initial: Array<T?>) : ArrayList<T>(initial.size)
