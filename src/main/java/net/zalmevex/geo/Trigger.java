/*
 * Holds a description and intended start date for something that was triggered, plus its creation
 * time stamped at construction. Subclasses mark the kind: schedule, app, or fence; the fence kinds
 * share a direction and an inner flag through a private base, FenceTrigger adds a zone id and
 * OnTheFlyTrigger has none. Since the fence base is private, outside code builds only the concrete
 * fence subclasses.
 */
package net.zalmevex.geo;

import java.util.Date;

public class Trigger {

    /**
     * Stamped when the object is constructed, independent of intendedStartDate.
     */
    private Date created = new Date();
    private String description;
    private Date intendedStartDate;

    public Trigger(Date intendedStartDate, String description) {
        this.intendedStartDate = intendedStartDate;
        this.description = description;
    }

    public Date getCreated() {
        return created;
    }

    public Date getIntendedStartDate() {
        return intendedStartDate;
    }

    public String getDescription() {
        return description;
    }

    public static class ScheduleTrigger extends Trigger {
        public ScheduleTrigger(Date intendedStartDate, String description) {
            super(intendedStartDate, description);
        }
    }

    /**
     * Private, so callers cannot create a bare fence trigger; it only shares direction and isInner
     * with the two subclasses below.
     */
    private static class GenericFenceTrigger extends Trigger {
        protected Fences.Direction direction;
        protected boolean isInner;

        public GenericFenceTrigger(Date intendedStartDate, String description,
                                   Fences.Direction direction, boolean isInner) {
            super(intendedStartDate, description);
            this.direction = direction;
            this.isInner = isInner;
        }

        public Fences.Direction getDirection() {
            return direction;
        }

        public boolean isInner() {
            return isInner;
        }
    }

    public static class FenceTrigger extends GenericFenceTrigger {
        /**
         * Identifies the zone whose fence produced the trigger.
         */
        private String zoneId;

        public FenceTrigger(Date intendedStartDate, String description, Fences.Direction direction, boolean isInner, String zoneId) {
            super(intendedStartDate, description, direction, isInner);
            this.zoneId = zoneId;
        }

        public String getZoneId() {
            return zoneId;
        }
    }

    /**
     * A fence trigger with no zone id, unlike FenceTrigger.
     */
    public static class OnTheFlyTrigger extends GenericFenceTrigger {
        public OnTheFlyTrigger(Date intendedStartDate, String description, Fences.Direction direction, boolean isInner) {
            super(intendedStartDate, description, direction, isInner);
        }
    }

    public static class AppTrigger extends Trigger {
        public AppTrigger(Date intendedStartDate, String description) {
            super(intendedStartDate, description);
        }
    }
}
