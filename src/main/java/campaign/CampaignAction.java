package campaign;

/** A campaign check's holder (R8 merged class; kind 18: the group campaign): its data store and notifier. */
public class CampaignAction {
    public final int kind;
    public final Object store;
    public final Object notifier;

    public CampaignAction(int kind, Object store, Object notifier) {
        this.kind = kind;
        this.store = store;
        this.notifier = notifier;
    }
}
