package app.checkin;

import java.util.ArrayList;

/** Told which members were picked for a check-in (the check-in screen). */
public interface CheckInListener extends ModifierFactoryKt {
    void updateParticipantNames(ArrayList participants);
}
