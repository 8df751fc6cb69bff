package net.zalmevex.ui.member;

/** The kind of event a member's last location came from. */
public enum LocationEventType {
    LOCATION, ALARM, CHECKIN, ENTER, EXIT
}
