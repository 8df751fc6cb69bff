package mapcallbacks

/**
 * The end of the locate preview's camera animation (FunctionInvoker kind 3; GoogleMap's
 * CancelableCallback): no file says what it does there, so it does nothing; the map's listener
 * (maplisteners.DispatchingListener) hands the pair on.
 */
class DispatchingCallback(kind: Int, target: Any?, argument: Any?) : B6.a_2 {
    override fun a() {
    }

    override fun onCancel() {
    }
}
