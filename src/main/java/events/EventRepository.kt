package events

/** The app's bus of in-process events under the name the group screen reads it by. */
typealias EventRepository = EventBus

/** The bus's event stream, where the group screen hears of circles left on the backend. */
val EventBus.store: EventBus.Dispatcher get() = dispatcher
