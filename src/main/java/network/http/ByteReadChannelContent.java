/*
 * Wraps a channel object as a payload and defaults a null content type to ContentTypes.DEFAULT.
 */
package network.http;

import app.payload.ChannelPayload;
import content.ContentType;
import content.ContentTypes;

public final class ByteReadChannelContent extends ChannelPayload {
    public final Object channel;
    public final ContentType contentType;

    public ByteReadChannelContent(ContentType contentType, Object channel) {
        this.channel = channel;
        if (contentType == null) {
            contentType = ContentTypes.DEFAULT;
        }
        this.contentType = contentType;
    }

    @Override
    public final ContentType contentType() {
        return this.contentType;
    }

    @Override
    public final io.ktor.utils.io.r_2 openChannel() {
        // The cast happens only here, so the constructor accepts an object of the wrong type and
        // the failure shows up only when the channel is opened.
        return (io.ktor.utils.io.r_2) this.channel;
    }
}
