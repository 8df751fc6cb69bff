package app.checkin;

/** The member picker's listener as its cancel path names it (a {@link CheckInListener}). */
public interface ModifierFactoryKt {
}
