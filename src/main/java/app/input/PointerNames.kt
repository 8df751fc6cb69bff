package app.input

typealias PointerChange = androidx.compose.ui.input.pointer.PointerInputChange
typealias PointerEventReceiver = androidx.compose.ui.input.pointer.AwaitPointerEventScope
