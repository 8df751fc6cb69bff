/*
 * Adds nothing to JsonFormat; it only passes the executor and helper to the parent constructor.
 */
package app.tasks;

import app.dispatch2.EmojiPackageManagerHelper;

public final class ScheduledTask extends JsonFormat {

    public ScheduledTask(EncodeOptions executor, EmojiPackageManagerHelper tasksHelper) {
        super(executor, tasksHelper);
    }
}
