package rx.operators

// The step TaskRunner's default branch runs (kinds it does not list): emit() once.
interface Emitter {
    fun emit()
}
