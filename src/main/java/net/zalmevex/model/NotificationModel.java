/*
 * Holds an event type code, circle ids and a dev string, each fixed at construction.
 */
package net.zalmevex.model;

public class NotificationModel {
    public final int eventType;
    public final String[] circles;
    public final String dev;

    public NotificationModel(int eventType, String[] circles, String dev) {
        this.eventType = eventType;
        this.circles = circles;
        this.dev = dev;
    }
}
