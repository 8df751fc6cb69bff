package app.delegate

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class ObservableProperty<V>(initialValue: V) : ReadWriteProperty<Any?, V> {

    /**
     * The value of the property.
     */
    private var value: V = initialValue

    /**
     * The callback which is called before a change to the property value is attempted.
     * The value of the property hasn't been changed yet, when this callback is called.
     * If the callback returns `true` the value of the property is being set to the new value,
     * and if the callback returns `false` the new value is discarded and the property remains its old value.
     */
    abstract fun beforeChange(property: KProperty<*>, oldValue: V, newValue: V): Boolean

    /**
     * The callback which is called after the change of the property is made successfully.
     */
    open fun afterChange(property: KProperty<*>, oldValue: V, newValue: V) {}

    public override fun getValue(thisRef: Any?, property: KProperty<*>): V = value

    /**
     * beforeChange still sees the old value stored. A false return leaves the value unchanged and
     * skips afterChange.
     */
    public override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        val oldValue = this.value
        if (!beforeChange(property, oldValue, value)) {
            return
        }
        this.value = value
        // Runs only after the new value is stored, so a read from inside afterChange returns the
        // new value.
        afterChange(property, oldValue, value)
    }

    override fun toString(): String = "ObservableProperty(value=$value)"

}
