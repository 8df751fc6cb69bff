/*
 * Builds notification channels, taking the constructor's arguments in reverse order, and clears a
 * channel's sound.
 */
package compat;

import android.app.NotificationChannel;

/** Creates notification channels. */
public final class ChannelFactory {
    private ChannelFactory() {
    }

    public static NotificationChannel createChannel(int importance, CharSequence name, String channelId) {
        return new NotificationChannel(channelId, name, importance);
    }

    /** The channel plays no sound. */
    public static void disableSound(NotificationChannel channel) {
        // A null sound and null audio attributes leave the channel silent.
        channel.setSound(null, null);
    }
}
