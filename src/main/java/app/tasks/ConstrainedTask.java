/*
 * Adds nothing to JsonFormat; it only passes the executor and helper to the parent constructor.
 */
package app.tasks;

import app.dispatch2.EmojiPackageManagerHelper;

public final class ConstrainedTask extends JsonFormat {

    public ConstrainedTask(EncodeOptions executor, EmojiPackageManagerHelper tasksHelper) {
        super(executor, tasksHelper);
    }
}
