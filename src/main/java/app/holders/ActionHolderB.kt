package app.holders

/** The add-member row's click target (app.bridge.ActionHolderB) under the name ClickDispatcher uses. */
typealias ActionHolderB<T> = app.bridge.ActionHolderB<T>
