package app.strings

/** The count the delete-account success step (app.places2.ActionTask kind 1) resets. */
object StringResources {
    @JvmField
    var count: Int = 0
}
