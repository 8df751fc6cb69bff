package maplisteners

/**
 * The locate preview's map listener under the name its camera move (FunctionInvoker kind 3) gives
 * it: app.listeners.CallbackDispatcher, whose updatePosition takes the same screen and pair.
 */
typealias DispatchingListener = app.listeners.CallbackDispatcher
