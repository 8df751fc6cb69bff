package app.albumui

/** The album delete's result (TaskRunnable kind 2: the dialog goes, the action mode ends). */
typealias AlbumActions = app.groupdetail.members.TaskRunnable
