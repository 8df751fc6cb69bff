/*
 * Marks a zone action as queued: both constructors set type to "queuedZoneaction", and the copy
 * form also carries over the source's dir and zone.
 */
package net.zalmevex.android.model;

public class QueuedZoneactionModel extends ZoneactionModel {

    public QueuedZoneactionModel(final ZoneactionModel model) {
        super(model, model.getDir());
        setZoneId(model.getZone());
        this.type = "queuedZoneaction";
    }

    public QueuedZoneactionModel() {
        this.type = "queuedZoneaction";
    }
}
