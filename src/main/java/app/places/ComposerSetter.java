package app.places;

import callbacks2.ValueConsumer;

/** What the create-place screen's colour and search lists hand a pick to (a PlaceResultConsumer). */
public interface ComposerSetter extends ValueConsumer {
}
