package components

import com.google.firebase.components.ComponentContainer

/** A component's factory as the traced registration calls it (the hub's traceCall). */
fun interface InstanceFactory {
    fun traceCall(container: ComponentContainer): Any?
}

/** A registered component: the factory that creates its instance. */
class ComponentSpec(@JvmField val factory: InstanceFactory)
