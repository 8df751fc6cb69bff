package app.bridge;

/**
 * A click target holding one task (the group details' add-member row: a GroupDetailsAction2 that
 * ClickDispatcher kind 15 calls).
 */
public final class ActionHolderB<T> {
    public final T task;
    public final int kind;

    public ActionHolderB(T task, int kind) {
        this.task = task;
        this.kind = kind;
    }
}
