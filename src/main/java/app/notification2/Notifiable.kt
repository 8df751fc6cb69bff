package app.notification2

/** A notification of one event type that reloads its unread events and posts itself when needed. */
interface Notifiable {
    fun refresh()
}
