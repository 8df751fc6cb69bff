package app.account2;

import net.zalmevex.android.model.ZoneModel;

public final class ZoneModelConsumer implements io.reactivex.functions.Consumer {

    public final int kind;
    public final AppDependencies controller;

    public ZoneModelConsumer(final AppDependencies controller, final int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void accept(final Object o) {
        // Both kinds refresh the active circle. The cast to ZoneModel still runs first, so a
        // non-ZoneModel argument throws before the refresh.
        int kind = this.kind;
        ZoneModel zoneModel = (ZoneModel) o;
        switch (kind) {
            case 0:
                controller.apiClient.refreshActiveGroup();
                return;
            default:
                controller.apiClient.refreshActiveGroup();
                return;
        }
    }

}
